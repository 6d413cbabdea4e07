package com.telnovan.cam.edit.view

import android.graphics.RectF
import jp.co.cyberagent.android.gpuimage.GLXSurfaceView

/**
 * Runs once a new sticker's cover is on the canvas: the sticker becomes the selected element of
 * the cosplay layer with its handles shown, and the loading dialog goes away.
 */
class CosplayRectCallback(private val activity: EditActivity, private val elementTag: String) : (RectF?) -> Unit {
    override fun invoke(rect: RectF?) {
        val session = activity.artContext
        session.currentTag = elementTag
        session.tagHistory.update("layer_cosplay")
        activity.setSelectType(GLXSurfaceView.SelectType.Sticker)
        activity.selectElement(elementTag, true)
        activity.dismissLoading()
    }
}
