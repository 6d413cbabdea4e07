/*
 * Shows the bitmap held in MediaStoreImgUtil.bitmapCacheOne in a zoomable PhotoView, so the caller
 * must fill that cache before starting it. Back and confirm buttons pass clicks, debounced by 500
 * ms, to ConfirmClickHandler and SaveImageClickHandler. The screen logs show and back analytics
 * tagged with the user's subscription state. The activity serves as its own CoroutineScope through
 * a MainScope.
 */
package com.telnovan.cam.age.edit

import app.billing.DebouncedClickListener

import kotlinx.coroutines.MainScope
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Space
import com.bumptech.glide.Glide
import com.telnovan.cam.R
import com.telnovan.cam.base.BaseActivity
import com.telnovan.cam.widget.photoview.PhotoView
import app.dialog.LoadingDialog
import analytics.AnalyticsEvent
import com.bumptech.glide.load.engine.DiskCacheStrategy
import kotlinx.coroutines.CoroutineScope
import app.media.MediaStoreImgUtil
import app.subscribe.SubscribeLauncher
import timemachine.ConfirmClickHandler
import timemachine.SaveImageClickHandler
import analytics.Analytics
import kotlin.coroutines.CoroutineContext

class TimeMachineEditActivity : BaseActivity(), CoroutineScope {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, TimeMachineEditActivity::class.java))
        }
    }

    private val scope: CoroutineScope = MainScope()
    /**
     * The loading dialog is created only on first access to value.
     */
    val presenter = lazy { LoadingDialog(this) }

    /**
     * Evaluated once when the activity is constructed: "1" for subscribers, "2" otherwise, and
     * reused as the entrance of every event here.
     */
    val entrySource = if (SubscribeLauncher.isSubscribed()) "1" else "2"
    override fun getLayoutId(): Int? {
        return com.telnovan.cam.cartoon.R.layout.activity_time_machine_edit
    }

    /**
     * Logs the back event before the default handling closes the screen.
     */
    override fun onBackPressed() {
        Analytics.track(
            AnalyticsEvent(
                "c000_old_confirm_cli",
                "1",
                entrance = entrySource
            )
        )
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        findViewCached<PhotoView>(R.id.photoview)!!.setEdgeView(findViewCached<Space>(R.id.space_center_window))

        // Memory and disk caches are both skipped, so the current bitmap is always loaded directly
        // and never served from an older cache entry.
        Glide.with(this)
            .load(MediaStoreImgUtil.bitmapCacheOne)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(findViewCached<PhotoView>(R.id.photoview)!!)

        findViewCached<ImageView>(R.id.iv_back)!!.let {
            it.setOnClickListener(DebouncedClickListener(500L, ConfirmClickHandler(this)))
        }
        findViewCached<ImageView>(R.id.iv_confirm)!!.let {
            it.setOnClickListener(DebouncedClickListener(500L, SaveImageClickHandler(this)))
        }

        Analytics.track(
            AnalyticsEvent(optionCode = "f000_old_confirm_show",entrance = entrySource)
        )
    }


    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Returns the stored view after the first lookup; a missing id yields null and is not stored,
     * and a view of another type yields null through the safe cast.
     */
    fun <T : View> findViewCached(id: Int): T? {
        return (viewCache[id] ?: findViewById<T>(id)?.also { viewCache[id] = it }) as? T
    }
    /**
     * Coroutines launched on the activity run in the MainScope context, on the main dispatcher.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext


}
