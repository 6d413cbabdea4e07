package com.telnovan.cam.edit.view

import android.widget.ImageView
import android.widget.TextView
import com.telnovan.cam.cartoon.R

// 绘制结束后清空本次未用到的预览项
object ResetPreviewTask : Runnable {
    override fun run() {
        val viewIndex = EditorPreviewWindowManager.filterContainer ?: return
        // Slots from currentIndex on were not filled in this pass. They are blanked but kept as
        // children, so the next pass reuses them.
        if (viewIndex.childCount > EditorPreviewWindowManager.currentIndex) {
            for (index in EditorPreviewWindowManager.currentIndex until viewIndex.childCount) {
                val childAt = viewIndex.getChildAt(index)
                childAt.findViewById<TextView>(R.id.tv_title).setText("")
                val imageView = childAt.findViewById<ImageView>(R.id.iv_frame)
                imageView.setImageBitmap(null)
                childAt.setBackground(null)
            }
        }
    }
}
