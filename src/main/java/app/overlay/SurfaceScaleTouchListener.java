/*
 * Hands every touch on its view to GLXSurfaceView.onDoneTouch for the stored surface.
 */
package app.overlay;

import android.view.MotionEvent;
import android.view.View;

import jp.co.cyberagent.android.gpuimage.GLXSurfaceView;

public final class SurfaceScaleTouchListener implements View.OnTouchListener {
	public final GLXSurfaceView surfaceView;

	public SurfaceScaleTouchListener(GLXSurfaceView surfaceView) {
		this.surfaceView = surfaceView;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		GLXSurfaceView.onDoneTouch(surfaceView, v, event);
		// True marks the event handled, so the gesture's later events come here too.
		return true;
	}
}
