package com.telnovan.cam.edit.view

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.telnovan.cam.cartoon.R
import app.common.util.system.context.AppContextHolder

// 最终效果预览，红色标题
internal class FinalResultTask(private val bitmap: Bitmap) : Runnable {
    override fun run() {
        val currentIndex = EditorPreviewWindowManager.currentIndex
        
        val container = EditorPreviewWindowManager.filterContainer
        container?.let {
            // Reuses the slot at currentIndex, or appends a new item when none exists there.
            val childAt = container.getChildAt(currentIndex) ?: View.inflate(AppContextHolder.context(), R.layout.item_gpux_preview, null).apply {
                container.addView(this, LinearLayout.LayoutParams(350, -1))
            }
            
            childAt.findViewById<TextView>(R.id.tv_title).apply {
                text = "最终效果"
                setTextColor(Color.RED)
            }
            childAt.findViewById<TextView>(R.id.tv_tag).apply {
                text = ""
            }
            
            childAt.findViewById<ImageView>(R.id.iv_frame).setImageBitmap(bitmap)
            // The highlight stays until updatePreviewItem reuses this slot and clears the
            // background.
            childAt.setBackgroundResource(R.drawable.bg_preview_highlight)
        }
        
        // Advanced even without a container, so the index still counts every posted result.
        EditorPreviewWindowManager.currentIndex++
        
        // 最后一次渲染 更新通知
        EditorPreviewWindowManager.updateNotification()
    }
}
