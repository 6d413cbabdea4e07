/*
 * Inserts one GPU filter layer into a canvas's filter chain when run, either at a given position
 * or at the end, and then has the chain recheck its filters. The canvas, layer and position are
 * captured at construction so the insertion can be queued and performed later.
 */
package app.art;

import app.util.collections.q_2;

import com.android.billingclient.api.b0_2;

import app.common.d0_2;

import java.util.List;
import java.util.Objects;

import jp.co.cyberagent.android.context.ArtCanvas;

import app.overlay.BaseGpuFilter;
import app.overlay.GpuFilterChain;

public final class AddLayerRunnable implements Runnable {
    public final ArtCanvas canvas;
    /**
     * Position in the chain's filter list. The value -1 appends the layer, and any other value is
     * passed to addAll(index, ...) as the insertion point.
     */
    public final int index;
    public final BaseGpuFilter layer;

    public AddLayerRunnable(ArtCanvas artCanvas, BaseGpuFilter baseGpuFilter, int index) {
        this.canvas = artCanvas;
        this.layer = baseGpuFilter;
        this.index = index;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ArtCanvas artCanvas = this.canvas;
        BaseGpuFilter baseGpuFilter = this.layer;
        int index = this.index;
        d0_2.h(artCanvas, "this$0");
        d0_2.h(baseGpuFilter, "$gpuxLayer");
        GpuFilterChain gpuFilterChain = artCanvas.layerSet;
        List listOf = b0_2.q(baseGpuFilter);
        Objects.requireNonNull(gpuFilterChain);
        q_2.e0(listOf, null, null, null, 0, null, null, 63);
        // -1 appends the layer at the end of the chain
        if (index == -1) {
            gpuFilterChain.filters.addAll(listOf);
        } else {
            gpuFilterChain.filters.addAll(index, listOf);
        }
        // Called on both the append and the insert path, once the list has been changed.
        gpuFilterChain.checkFilters();
    }
}
