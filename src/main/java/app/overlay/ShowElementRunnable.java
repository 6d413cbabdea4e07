/*
 * Applies the stored rectF for the tag to the surface's syvaVexLayout, with no callback
 * afterwards.
 */
package app.overlay;

import android.graphics.RectF;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.common.Intrinsics;

import jp.co.cyberagent.android.gpuimage.GLXSurfaceView;

public final class ShowElementRunnable implements Runnable {
	public final GLXSurfaceView surfaceView;
	public final RectF rectF;
	public final String elementTag;

	public ShowElementRunnable(GLXSurfaceView surfaceView, RectF rectF, String elementTag) {
		this.surfaceView = surfaceView;
		this.rectF = rectF;
		this.elementTag = elementTag;
	}

	@Override
	public void run() {
		// Read once into a local so the reference that is null-checked is the same one that gets
		// transformed.
		ConstraintLayout layout = surfaceView.syvaVexLayout;
		// Throws when syvaVexLayout is null. The tag's layout mapping is left unchanged.
		Intrinsics.checkNotNull(layout);
		surfaceView.applyTransform(layout, rectF, elementTag);
	}
}
