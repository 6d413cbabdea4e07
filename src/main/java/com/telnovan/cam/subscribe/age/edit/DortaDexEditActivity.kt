/*
 * Shows the image stored in AdsFlowState.sourceData in a zoomable PhotoView, with a back button
 * and a confirm button. onCreate runs the ActivityLifecycleHelper hooks around super.onCreate,
 * then registers a layout listener with the status-bar height. It ties the PhotoView to a centre
 * Space, loads the image through Glide and wires both buttons to 500 ms debounced handlers. Views
 * are looked up through findView, which caches them by id.
 */
package com.telnovan.cam.subscribe.age.edit

import app.billing.DebouncedClickListener

import kotlinx.coroutines.MainScope
import app.adsflow.AdsFlowState
import age.ads.edit.CapturePhotoClick
import age.ads.edit.FinishOnClick
import android.os.Bundle
import android.view.View
import android.widget.Space
import app.ui.EditKeyboardPaddingListener
import com.bumptech.glide.Glide
import com.telnovan.cam.R
import com.telnovan.cam.base.BaseActivity
import com.telnovan.cam.widget.photoview.PhotoView
import app.dialog.LoadingDialog
import com.bumptech.glide.load.engine.DiskCacheStrategy
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import app.analytics.ActivityLifecycleHelper
import app.analytics.ActivityUtils

class DortaDexEditActivity : BaseActivity(), CoroutineScope {
    /**
     * Backs coroutineContext, so coroutines launched with this activity as scope use MainScope's
     * main dispatcher and SupervisorJob.
     */
    val scope: CoroutineScope = MainScope()

    /**
     * Id-to-view cache for findView; the map is only created on the first lookup.
     */
    private val viewCache: MutableMap<Int, View> by lazy {
        mutableMapOf()
    }
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    override fun getLayoutId(): Int {
        return com.telnovan.cam.cartoon.R.layout.activity_age_ads_edit
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityLifecycleHelper.beforeCreate(this)
        super.onCreate(savedInstanceState)
        ActivityLifecycleHelper.afterCreate(this)
        val activityId = ActivityLifecycleHelper.getStatusBarHeight(this)
        ActivityUtils.doOnLayout(
            this,
            EditKeyboardPaddingListener(this, activityId)
        )

        // The centre Space is handed to the PhotoView as its edge view, so both ids must exist in
        // the layout or the !! throws.
        findView(R.id.photoview)!!.let {
            (it as PhotoView).setEdgeView(findView(R.id.space_center_window) as Space)
        }

        // Set by the camera preview screen's onActivityResult before this activity starts.
        val presetCropEditSavePathImg = AdsFlowState.sourceData
        // Both memory and disk caching are skipped, so each load reads the current sourceData
        // rather than a copy cached by Glide.
        val photoView = Glide.with(this)
            .load(presetCropEditSavePathImg)
            .skipMemoryCache(true)
        photoView.diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(findView(R.id.photoview)!! as PhotoView)

        findView(R.id.iv_back)!!.setOnClickListener(DebouncedClickListener(500L, FinishOnClick(this)))
        findView(R.id.iv_confirm)!!.setOnClickListener(DebouncedClickListener(500L, CapturePhotoClick(this)))
    }

    /**
     * The LoadingDialog is only constructed on the first access to .value, not when the activity
     * is created.
     */
    val viewModelLazy: Lazy<LoadingDialog> = lazy {
        LoadingDialog(this)
    }

    /**
     * A cache hit returns at once; on a miss findViewById runs and only a non-null result is
     * stored, so an id absent from the layout is searched again on every call.
     */
    fun findView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also {
            viewCache[id] = it
        }
    }
}
