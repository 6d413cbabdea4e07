/*
 * Passes each touch on its view, with the stored TransformMatrix, to GLXSurfaceView.onHelperTouch.
 */
package app.overlay;

import android.view.MotionEvent;
import android.view.View;

import jp.co.cyberagent.android.gpuimage.GLXSurfaceView;

import mirror.edit.TransformMatrix;

public final class SurfaceSelectTouchListener implements View.OnTouchListener {
	public final GLXSurfaceView surfaceView;
	public final TransformMatrix params;

	public SurfaceSelectTouchListener(GLXSurfaceView surfaceView, TransformMatrix params) {
		this.surfaceView = surfaceView;
		this.params = params;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		GLXSurfaceView.onHelperTouch(surfaceView, params, v, event);
		// False leaves the event unconsumed, so the view's own handling still runs; after a false
		// ACTION_DOWN, the rest of that gesture is not delivered here.
		return false;
	}
}
