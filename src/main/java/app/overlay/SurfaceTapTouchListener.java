/*
 * Hands every touch on its view to GLXSurfaceView.onClearTouch for the stored surface.
 */
package app.overlay;

import android.view.MotionEvent;
import android.view.View;

import jp.co.cyberagent.android.gpuimage.GLXSurfaceView;

public final class SurfaceTapTouchListener implements View.OnTouchListener {
	public final GLXSurfaceView surfaceView;

	public SurfaceTapTouchListener(GLXSurfaceView surfaceView) {
		this.surfaceView = surfaceView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		GLXSurfaceView.onClearTouch(surfaceView, v, event);
		// Consuming each event keeps the whole gesture on this view.
		return true;
	}
}
