/*
 * Observes layer selections and, when a layer differs by reference from the one the adjust view
 * model holds, logs it and stores it in selectedLayer, so a repeat of the current layer changes
 * nothing. The fragment's onLayerChanged runs only while the fragment is not hidden. A hidden
 * fragment gets the stored layer but is not refreshed here.
 */
package app.editor;

import androidx.lifecycle.Observer;

import adjust.LayerType;
import app.common.LogUtils;
import app.media.j_2;

import java.util.Objects;

public final class LayerChangeObserver implements Observer {
    public final AdjustFragment fragment;

    public LayerChangeObserver(AdjustFragment adjustFragment) {
        this.fragment = adjustFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        AdjustFragment adjustFragment = this.fragment;
        LayerType it = (LayerType) obj;
        j_2.i(adjustFragment, "this$0");
        if (((AdjustViewModel) adjustFragment.getViewModel()).selectedLayer != it) {
            AdjustViewModel viewModel = adjustFragment.getViewModel();
            j_2.h(it, "it");
            Objects.requireNonNull(viewModel);
            LogUtils.Companion.log$default(LogUtils.companion, "AdjustViewModel", "当前选中的layer 为 " + it, false, 0, false, 28);
            viewModel.selectedLayer = it;
            if (!adjustFragment.isHidden()) {
                adjustFragment.onLayerChanged();
            }
        }
    }
}
