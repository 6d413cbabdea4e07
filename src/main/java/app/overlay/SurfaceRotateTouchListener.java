/*
 * Hands every touch on its view to GLXSurfaceView.onApplyTouch for the stored surface.
 */
package app.overlay;

import android.view.MotionEvent;
import android.view.View;

import jp.co.cyberagent.android.gpuimage.GLXSurfaceView;

public final class SurfaceRotateTouchListener implements View.OnTouchListener {
	public final GLXSurfaceView surfaceView;

	public SurfaceRotateTouchListener(GLXSurfaceView surfaceView) {
		this.surfaceView = surfaceView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		GLXSurfaceView.onApplyTouch(surfaceView, v, event);
		// Consuming the event keeps the rest of the gesture on this view.
		return true;
	}
}
