/*
 * Simulates a full-screen video ad for debugging. The listener and ad object come from static
 * companion fields set before launch. The activity calls onShow when created, onComplete after
 * VIDEO_DURATION, and onClose when destroyed. The screen is a black page showing the ad's text,
 * with an X that finishes the activity.
 */
package com.base.adlib.debug

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import app.ads.debug.ClickDispatcher
import app.ads.debug.DebugVideoAd

/**
 * 测试视频广告页：展示即回调 onShow，播放 [VIDEO_DURATION] 毫秒后回调 onComplete，
 * 点击画面回调 onClick，关闭（关闭按钮或返回）回调 onClose。
 * 回调和广告对象由 DebugVideoAdProvider 在启动前放在 [pendingAdCallback]、[pendingAdBean]。
 */
class AdDebugVideoAdActivity : Activity() {

    var adCallback: DebugVideoAd.DebugVideoAdListener? = null
    private var adBean: DebugVideoAd? = null
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adCallback = pendingAdCallback
        adBean = pendingAdBean
        // The static fields are cleared once read, so a later launch cannot reuse this listener
        // and the companion holds no reference to it.
        pendingAdCallback = null
        pendingAdBean = null

        val root = FrameLayout(this)
        root.setBackgroundColor(Color.BLACK)
        val video = TextView(this).apply {
            text = adBean?.toString() ?: "DebugVideoAd"
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            setOnClickListener(ClickDispatcher(this@AdDebugVideoAdActivity, 0))
        }
        root.addView(video, FrameLayout.LayoutParams(-1, -1))
        val close = TextView(this).apply {
            text = "X"
            setTextColor(Color.WHITE)
            setPadding(40, 40, 40, 40)
            setOnClickListener { finish() }
        }
        root.addView(close, FrameLayout.LayoutParams(-2, -2, Gravity.TOP or Gravity.END))
        setContentView(root)

        adCallback?.onShow()
        // onComplete fires 5000 ms after creation, unless the activity is destroyed first.
        handler.postDelayed({ adCallback?.onComplete() }, VIDEO_DURATION)
    }

    override fun onDestroy() {
        // Pending callbacks are removed before onClose, so onComplete can never come after
        // onClose.
        handler.removeCallbacksAndMessages(null)
        adCallback?.onClose()
        adCallback = null
        super.onDestroy()
    }

    companion object {
        const val VIDEO_DURATION = 5000L

        @JvmStatic
        var pendingAdCallback: DebugVideoAd.DebugVideoAdListener? = null

        @JvmStatic
        var pendingAdBean: DebugVideoAd? = null
    }
}
