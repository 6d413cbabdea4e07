/*
 * Hands every touch on its view to GLXSurfaceView.onCancelTouch for the stored surface.
 */
package app.overlay;

import android.view.MotionEvent;
import android.view.View;

import jp.co.cyberagent.android.gpuimage.GLXSurfaceView;

public final class SurfaceMoveTouchListener implements View.OnTouchListener {
	public final GLXSurfaceView surfaceView;

	public SurfaceMoveTouchListener(GLXSurfaceView surfaceView) {
		this.surfaceView = surfaceView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		GLXSurfaceView.onCancelTouch(surfaceView, v, event);
		// Returning true consumes the event, so later events of the gesture reach this view.
		return true;
	}
}
