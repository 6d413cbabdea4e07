package app.overlay;

import android.graphics.RectF;

import jp.co.cyberagent.android.gpuimage.GLXSurfaceView;

public final class ResetElementRunnable implements Runnable {
	public final GLXSurfaceView surfaceView;
	public final RectF rectF;
	public final String elementTag;

	public ResetElementRunnable(GLXSurfaceView surfaceView, RectF rectF, String elementTag) {
		this.surfaceView = surfaceView;
		this.rectF = rectF;
		this.elementTag = elementTag;
	}

	@Override
	public void run() {
		// Only applies the transform to syvaVexLayout. The tag's layout mapping is not
		// changed and no callback runs.
		surfaceView.applyTransform(surfaceView.syvaVexLayout, rectF, elementTag);
	}
}
