package com.telnovan.cam.edit.view

import android.graphics.Bitmap
import art.editor.core.engine.render.EditLayer

// 图层预览，黄色标题
internal class LayerPreviewTask(private val bitmap: Bitmap, private val layer: EditLayer) : Runnable {
    /**
     * Layer frames get a yellow title. The slot index advances the same way as in the filter
     * tasks.
     */
    override fun run() {
        EditorPreviewWindowManager.updatePreviewItem(EditorPreviewWindowManager, EditorPreviewWindowManager.currentIndex, true, bitmap, "${layer.javaClass.simpleName}", layer.label)
        EditorPreviewWindowManager.currentIndex++
    }
}
