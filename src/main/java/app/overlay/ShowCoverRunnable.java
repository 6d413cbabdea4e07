/*
 * Positions a cover element on the surface by applying rectF for the tag, then records that
 * element as the tag's layout and finally runs the optional callback.
 */
package app.overlay;

import android.graphics.RectF;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import functional.Producer;

import jp.co.cyberagent.android.gpuimage.GLXSurfaceView;

import ref.ElementRef;

public final class ShowCoverRunnable implements Runnable {
	public final GLXSurfaceView surfaceView;
	public final ElementRef cover;
	public final RectF rectF;
	public final String elementTag;
	public final Producer callback;

	public ShowCoverRunnable(GLXSurfaceView surfaceView, ElementRef cover, RectF rectF, String elementTag, Producer callback) {
		this.surfaceView = surfaceView;
		this.cover = cover;
		this.rectF = rectF;
		this.elementTag = elementTag;
		this.callback = callback;
	}

	@Override
	public void run() {
		surfaceView.applyTransform((View) cover.element, rectF, elementTag);
		// A cover whose element is not a ConstraintLayout throws ClassCastException here, after
		// the transform above has already run.
		surfaceView.setLayoutForTag(elementTag, (ConstraintLayout) cover.element);
		if(callback != null)
			callback.produce();
	}
}
