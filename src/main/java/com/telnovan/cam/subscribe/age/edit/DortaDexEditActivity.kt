package com.telnovan.cam.subscribe.age.edit

import version.o_2
import adflow.AdsFlowState
import age.ads.edit.CapturePhotoClick
import age.ads.edit.FinishOnClick
import android.os.Bundle
import android.view.View
import android.widget.Space
import com.android.billingclient.api.f0_2
import com.applovin.exoplayer2.a.o0_2
import com.bumptech.glide.Glide
import com.telnovan.cam.R
import com.telnovan.cam.base.BaseActivity
import com.telnovan.cam.widget.photoview.PhotoView
import ui.LoadingDialog
import f1.k_2
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import app.analytics.ActivityLifecycleHelper
import app.analytics.ActivityUtils

class DortaDexEditActivity : BaseActivity(), CoroutineScope {
    val scope: CoroutineScope = o_2.g()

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
        // The lifecycle helper calls bracket super.onCreate, so keep beforeCreate before it and
        // afterCreate after it.
        ActivityLifecycleHelper.beforeCreate(this)
        super.onCreate(savedInstanceState)
        ActivityLifecycleHelper.afterCreate(this)
        val activityId = ActivityLifecycleHelper.getActivityId(this)
        ActivityUtils.attach(
            this,
            o0_2(this, activityId)
        )

        // The PhotoView is given the centre Space as its edge view before any image is loaded into
        // it.
        findView(R.id.photoview)!!.let {
            (it as PhotoView).setEdgeView(findView(R.id.space_center_window) as Space)
        }

        val presetCropEditSavePathImg = AdsFlowState.selectedImage
        val photoView = Glide.with(this)
            .load(presetCropEditSavePathImg)
            .skipMemoryCache(true)
        photoView.diskCacheStrategy(k_2.a_4)
            .into(findView(R.id.photoview)!! as PhotoView)

        // Back finishes the screen; confirm goes through CapturePhotoClick.
        f0_2.t(findView(R.id.iv_back)!!, FinishOnClick(this))
        f0_2.t(findView(R.id.iv_confirm)!!, CapturePhotoClick(this))
    }

    val viewModelLazy: Lazy<LoadingDialog> = lazy {
        LoadingDialog(this)
    }

    /**
     * Only views that are found get cached, so a missing id is looked up again on every call.
     */
    fun findView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also {
            viewCache[id] = it
        }
    }
}
