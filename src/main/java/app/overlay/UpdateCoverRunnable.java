/*
 * Applies rectF for the tag to the surface's atmosphereLayout and then runs the optional callback;
 * unlike UpdateElementRunnable it leaves the tag's layout mapping unchanged.
 */
package app.overlay;

import android.graphics.RectF;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.common.Intrinsics;

import functional.Producer;

import jp.co.cyberagent.android.gpuimage.GLXSurfaceView;

public final class UpdateCoverRunnable implements Runnable {
	public final GLXSurfaceView surfaceView;
	public final RectF rectF;
	public final String elementTag;
	public final Producer callback;

	public UpdateCoverRunnable(GLXSurfaceView surfaceView, RectF rectF, String elementTag, Producer callback) {
		this.surfaceView = surfaceView;
		this.rectF = rectF;
		this.elementTag = elementTag;
		this.callback = callback;
	}

	@Override
	public void run() {
		ConstraintLayout layout = surfaceView.atmosphereLayout;
		// A null atmosphereLayout throws here, so neither the transform nor the callback runs.
		Intrinsics.checkNotNull(layout);
		surfaceView.applyTransform(layout, rectF, elementTag);
		if(callback != null)
			callback.produce();
	}
}
