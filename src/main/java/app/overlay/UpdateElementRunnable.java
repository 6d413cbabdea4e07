package app.overlay;

import android.graphics.RectF;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import jp.co.cyberagent.android.gpuimage.GLXSurfaceView;

public final class UpdateElementRunnable implements Runnable {
	public final GLXSurfaceView surfaceView;
	public final RectF rectF;
	public final String elementTag;
	public final Function0<Unit> callback;

	public UpdateElementRunnable(GLXSurfaceView surfaceView, RectF rectF, String elementTag, Function0<Unit> callback) {
		this.surfaceView = surfaceView;
		this.rectF = rectF;
		this.elementTag = elementTag;
		this.callback = callback;
	}

	@Override
	public void run() {
		// atmosphereLayout is transformed first, then mapped to elementTag. The optional callback
		// runs only after both.
		surfaceView.applyTransform(surfaceView.atmosphereLayout, rectF, elementTag);
		surfaceView.setLayoutForTag(elementTag, surfaceView.atmosphereLayout);
		if(callback != null)
			callback.invoke();
	}
}
