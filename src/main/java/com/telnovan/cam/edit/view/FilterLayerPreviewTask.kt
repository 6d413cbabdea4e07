package com.telnovan.cam.edit.view

import android.graphics.Bitmap
import art.editor.core.engine.render.filter.EditFilter

// 图层内滤镜的预览，白色标题
internal class FilterLayerPreviewTask(private val bitmap: Bitmap, private val filter: EditFilter) : Runnable {
    /**
     * Runs on the main thread. It fills the current slot with a white title and the filter label,
     * then advances the index.
     */
    override fun run() {
        EditorPreviewWindowManager.updatePreviewItem(EditorPreviewWindowManager, EditorPreviewWindowManager.currentIndex, false, bitmap, "${filter.javaClass.simpleName}", filter.label)
        EditorPreviewWindowManager.currentIndex++
    }
}
