/*
 * Forwards each touch on its view to GLXSurfaceView.onStickerTouch along with the stored element
 * tag and surface.
 */
package app.overlay;

import android.view.MotionEvent;
import android.view.View;

import jp.co.cyberagent.android.gpuimage.GLXSurfaceView;

public final class ElementTouchForwarder implements View.OnTouchListener {
	public final GLXSurfaceView surfaceView;
	public final String elementTag;

	public ElementTouchForwarder(String elementTag, GLXSurfaceView surfaceView) {
		this.elementTag = elementTag;
		this.surfaceView = surfaceView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		GLXSurfaceView.onStickerTouch(elementTag, surfaceView, v, event);
		// Consuming the event keeps the rest of the gesture coming to this view.
		return true;
	}
}
