package com.telnovan.cam.home

import android.Manifest
import android.app.SharedElementCallback
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import home.banner.BannerViewModel
import com.telnovan.cam.base.BaseActivity
import com.telnovan.cam.rating.RatingActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import np.dcc.protect.EntryPoint
import state.AppState

class HomeActivity : BaseActivity(), CoroutineScope by MainScope() {
    private var pendingIntent: Intent? = null

    private var themeAdapter: Job? = null

    /**
     * -1 matches no tab; shared-element remapping below needs tab 3.
     */
    private var currentTab = -1

    private val sharedElementCallback = object : SharedElementCallback() {
        override fun onMapSharedElements(
            names: MutableList<String>?,
            sharedElements: MutableMap<String, View>?
        ) {
            super.onMapSharedElements(names, sharedElements)
            // Remaps only on tab 3 while a reenter intent is pending; otherwise the default
            // mapping from super stays.
            if (currentTab == 3 && pendingIntent != null) {
                val imgPos = pendingIntent?.getIntExtra("home_theme_position", -1) ?: -1
                val groupPos = pendingIntent?.getIntExtra("home_theme_id", -1) ?: -1
                // A missing extra stays -1, and the lookup still runs if the other extra is set.
                if (groupPos != -1 || imgPos != -1) {
                    val group = (g().bannerViewModel() as BannerViewModel).recyclerViews.get(groupPos) as RecyclerView?
                    val target = group?.findViewWithTag<ConstraintLayout>(imgPos)
                    // If no matching view is found, the mapping from super is kept.
                    if (target != null) {
                        names?.clear()
                        sharedElements?.clear()
                        names?.add(target.transitionName)
                        sharedElements?.put(target.transitionName, target)
                    }
                    // Cleared even when no view matched, so one reenter intent affects a single
                    // transition.
                    pendingIntent = null
                }
            }
        }
    }

    // implemented in native code
    override external fun onActivityReenter(requestCode: Int, data: Intent?)

    override external fun getLayoutId(): Int?

    override external fun onCreate(savedInstanceState: Bundle?)

    override external fun onPause()

    /**
     * The fragment is created on first access only.
     */
    private val fragmentLazy = lazy { HomeFragment() }

    external fun g(): HomeFragment

    override external fun onBackPressed()

    override fun onResume() {
        super.onResume()
        // Each resume starts a new 10 s wait, and the subscription check happens after it, not at
        // resume time.
        launch {
            delay(10000L)
            if (AppState.isSubscribed()) {
                RatingActivity.start(this@HomeActivity, "1", "")
            }
        }
    }

    override external fun onGranted(permissions: Array<String>)

    override external fun onDenied(permissions: Array<String>)

    override external fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    override external fun onDestroy()

    companion object {
        init {
            EntryPoint.stub(20)
        }

        val storagePermissions = if (Build.VERSION.SDK_INT >= 33) {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        } else {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }

        val cameraPermissions = arrayOf(Manifest.permission.CAMERA)

        @JvmStatic
        external fun h(context: Context)
    }

}
