/*
 * Applies rectF for the tag to the surface's atmosphereLayout, makes that layout the tag's
 * registered layout, then runs the optional callback.
 */
package app.overlay;

import android.graphics.RectF;

import functional.Producer;

import jp.co.cyberagent.android.gpuimage.GLXSurfaceView;

public final class UpdateElementRunnable implements Runnable {
	public final GLXSurfaceView surfaceView;
	public final RectF rectF;
	public final String elementTag;
	public final Producer callback;

	public UpdateElementRunnable(GLXSurfaceView surfaceView, RectF rectF, String elementTag, Producer callback) {
		this.surfaceView = surfaceView;
		this.rectF = rectF;
		this.elementTag = elementTag;
		this.callback = callback;
	}

	@Override
	public void run() {
		surfaceView.applyTransform(surfaceView.atmosphereLayout, rectF, elementTag);
		// Unlike UpdateCoverRunnable, no null check runs before atmosphereLayout is used in these
		// two calls.
		surfaceView.setLayoutForTag(elementTag, surfaceView.atmosphereLayout);
		if(callback != null)
			callback.produce();
	}
}
