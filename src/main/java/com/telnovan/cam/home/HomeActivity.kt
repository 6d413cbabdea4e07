/*
 * Hosts HomeFragment and turns a granted permission into either the album picker or
 * CameraActivity. The picked or captured image is loaded into ArtSession as the origin bitmap, and
 * then EditActivity opens. When the theme preview returns, the shared-element return transition is
 * matched to the tapped item. This uses the extras saved in onActivityReenter and a delay until
 * that list draws again. Each time the screen resumes, a 10 s coroutine starts in the activity's
 * MainScope. It offers the rating screen to subscribed users, and it is cancelled on pause and
 * when the scope is torn down.
 */
package com.telnovan.cam.home

import android.Manifest
import android.app.Activity
import android.app.SharedElementCallback
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics.ActivityLifecycleHelper
import app.analytics.ActivityUtils
import app.art.ArtSession
import app.common.AppHelper
import app.common.LogUtils
import app.home.listener.HomePreDrawListener
import app.media.MediaStoreImgUtil
import app.ui.HomeKeyboardPaddingListener
import com.telnovan.cam.base.BaseActivity
import com.telnovan.cam.edit.view.EditActivity
import com.telnovan.cam.rating.RatingActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import np.dcc.protect.EntryPoint
import executor.AppExecutor
import hotlaunch.HotLaunchAdTask
import hotlaunch.HotLaunchState
import state.AppState

class HomeActivity : BaseActivity(), CoroutineScope by MainScope() {
    /**
     * Extras from the last return from the theme preview; they are used once by
     * sharedElementCallback and then dropped.
     */
    private var pendingIntent: Intent? = null

    private var themeAdapter: Job? = null

    /**
     * Last code passed to onActivityReenter; it stays -1 until the first return.
     */
    private var currentTab = -1

    private val sharedElementCallback = object : SharedElementCallback() {
        override fun onMapSharedElements(
            names: MutableList<String>?,
            sharedElements: MutableMap<String, View>?
        ) {
            super.onMapSharedElements(names, sharedElements)
            // Remapping happens only after a return from the theme preview whose extras have not
            // been used yet.
            if (currentTab == 3 && pendingIntent != null) {
                val imgPos = pendingIntent?.getIntExtra("home_theme_position", -1) ?: -1
                val groupPos = pendingIntent?.getIntExtra("home_theme_id", -1) ?: -1
                // One known index is enough to try. The item view is found by its tag, the image
                // position as an Int.
                if (groupPos != -1 || imgPos != -1) {
                    val group = g().viewModel.recyclerViews.get(groupPos)
                    val target = group?.findViewWithTag<ConstraintLayout>(imgPos)
                    // When no matching view is found, the default mapping stays as it is.
                    if (target != null) {
                        names?.clear()
                        sharedElements?.clear()
                        names?.add(target.transitionName)
                        sharedElements?.put(target.transitionName, target)
                    }
                    // Cleared even when no view matched, so a later mapping cannot reuse old
                    // extras.
                    pendingIntent = null
                }
            }
        }
    }

    override fun onActivityReenter(requestCode: Int, data: Intent?) {
        super.onActivityReenter(requestCode, data)
        // The first argument is the result code of the screen that returns: 3 comes from the theme
        // preview, whose extras pick the shared element in sharedElementCallback.
        currentTab = requestCode
        pendingIntent = if (requestCode == 3) data else null
        // The return transition waits until the theme's list is about to draw again.
        if (requestCode == 3) {
            // Without a RecyclerView for that theme id, the transition is not postponed and runs
            // at once.
            g().viewModel.getRecyclerView(data?.getIntExtra("home_theme_id", -1) ?: -1)?.let {
                postponeEnterTransition()
                it.viewTreeObserver.addOnPreDrawListener(HomePreDrawListener(it, g()))
            }
        }
    }

    override fun getLayoutId(): Int? = com.telnovan.cam.cartoon.R.layout.activity_home

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityLifecycleHelper.beforeCreate(this)
        super.onCreate(savedInstanceState)
        ActivityLifecycleHelper.afterCreate(this)
        ActivityUtils.doOnLayout(this, HomeKeyboardPaddingListener(this))
        setExitSharedElementCallback(sharedElementCallback)
        // A fresh start adds the fragment. After recreation, the system has already restored it,
        // and a second replace here would create a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(com.telnovan.cam.cartoon.R.id.fragment_content, g())
                .commitAllowingStateLoss()
        } else {
            (supportFragmentManager.findFragmentById(com.telnovan.cam.cartoon.R.id.fragment_content) as? HomeFragment)
                ?.let { restored -> fragment = restored }
        }
    }

    override fun onPause() {
        super.onPause()
        // The rating prompt waits for 10 s on this screen; leaving it cancels the wait.
        themeAdapter?.cancel()
        themeAdapter = null
    }

    private val fragmentLazy = lazy { HomeFragment() }

    private var fragment: HomeFragment? = null

    /**
     * Returns the restored fragment when one exists; otherwise it creates a HomeFragment once,
     * lazily, and keeps it.
     */
    fun g(): HomeFragment = fragment ?: fragmentLazy.value.also { fragment = it }

    override fun onBackPressed() {
        // An expanded bottom menu is closed first; otherwise back leaves the app.
        val home = g()
        if (home.bottomExpanded) {
            home.setBottomExpanded(false)
        } else {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume starts a new full wait: leaving after 9 s and coming back needs another 10 s
        // before the prompt.
        themeAdapter = launch {
            delay(10000L)
            if (AppState.isSubscribed()) {
                RatingActivity.start(this@HomeActivity, "1", "")
            }
        }
    }

    override fun onPermissionsGranted(permissions: Array<String>) {
        // The reply array decides what opens: storage leads to the album picker, camera leads to
        // CameraActivity.
        if (permissions.contentEquals(storagePermissions)) {
            LogUtils.log("HotLaunchAdManager", "热启动：启用热启动广告保护")
            // Switched on before the album opens, so returning from it shows no warm-start ad.
            HotLaunchState.protectEnabled = true
            AppHelper.pickImage(this, REQUEST_ALBUM, "Home")
        } else if (permissions.contentEquals(cameraPermissions)) {
            startActivityForResult(Intent(this, CameraActivity::class.java), REQUEST_CAMERA)
        }
    }

    override fun onPermissionsDenied(permissions: Array<String>) {
        if (permissions.contentEquals(storagePermissions)) {
            Toast.makeText(this, getString(com.telnovan.cam.cartoon.R.string.permission_no_read_storage), Toast.LENGTH_SHORT).show()
        }
        // Two separate checks, so each matching permission set shows its own toast.
        if (permissions.contentEquals(cameraPermissions)) {
            Toast.makeText(this, getString(com.telnovan.cam.cartoon.R.string.permission_no_camera), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The store page (274) started from the activity reports to the fragment, which handles it.
        if (requestCode == 274) {
            g().onActivityResult(requestCode, resultCode, data)
        }
        // Request codes 1 and 2 come from this activity's own launches; 274 is forwarded above.
        when (requestCode) {
            REQUEST_ALBUM -> {
                if (resultCode == Activity.RESULT_OK) {
                    // If the image cannot be loaded, the bitmap is null and the user stays on
                    // Home.
                    val bitmap = MediaStoreImgUtil.instance.loadBitmapFromDocument(data?.data)
                    if (bitmap != null) {
                        ArtSession.getInstance().originBitmap = bitmap
                        startActivity(Intent(this, EditActivity::class.java))
                    }
                }
                // Queued 500 ms after every album result, including a cancelled pick.
                AppExecutor.postDelayed(500L, HotLaunchAdTask(false))
            }
            REQUEST_CAMERA -> {
                if (resultCode == Activity.RESULT_OK) {
                    // A missing "CameraSelector" extra counts as 0 (front camera): that picture is
                    // mirrored, as in the banner preview.
                    val selector = data?.getIntExtra("CameraSelector", 0) ?: 0
                    val loaded = MediaStoreImgUtil.instance.loadBitmapFromUri(data?.data)
                    // Here 0 is CameraSelector.LENS_FACING_FRONT. The back lens (1) keeps the
                    // picture as captured.
                    val bitmap = if (selector == 0) MediaStoreImgUtil.instance.flipHorizontal(loaded) else loaded
                    if (bitmap != null) {
                        ArtSession.getInstance().originBitmap = bitmap
                        startActivity(Intent(this, EditActivity::class.java))
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the whole MainScope, which also stops a rating wait that is still pending.
        cancel()
    }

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

        private const val REQUEST_ALBUM = 1
        private const val REQUEST_CAMERA = 2

        /**
         * Brings Home to the front: a Home already in the task is reused and the screens above it
         * close; otherwise a new one starts.
         */
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, HomeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            // Starting an activity from a context that is not an activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

}
