/*
 * Hosts subscribe fragments and forwards permission results, activity results and back presses to
 * the fragments in supportFragmentManager. onCreate links the view model to this activity and a
 * FragmentNavigator. It then either forces a fragment by style when force_open is set, or hands
 * the intent extras to openSubscribePage. The companion's enterType decides whether hot-launch ad
 * protection is turned on at create and whether a HotLaunchAdTask is posted after destroy.
 */
package com.telnovan.cam.subscribe.ui

import app.analytics.ActivityLifecycleHelper
import app.analytics.ActivityUtils
import android.content.Intent
import android.os.Bundle
import app.permission.BaseFragment
import com.telnovan.cam.base.BaseViewModelActivity
import com.telnovan.cam.subscribe.ui.bean.SubEnterType
import com.telnovan.cam.subscribe.ui.bean.SubscribeStyle
import executor.AppExecutor
import hotlaunch.HotLaunchAdTask
import hotlaunch.HotLaunchState
import app.common.LogUtils
import app.navigation.BackPressHandler
import app.subscribe2.PhotoSubscribeFragment
import app.violation.ViolationSubscribeUtils
import app.targeting.SubKzHelper
import app.stats.EnterReporter
import app.subscribe.FragmentNavigator
import app.subscribe.SubscribeLauncher
import app.subscribe3.SubscribeViewModel2

class SubscribeActivity : BaseViewModelActivity<SubscribeViewModel2>() {

    companion object {
        /**
         * A companion field, so its value is shared by every instance; it is separate from the
         * local enterType that onCreate reads from the intent.
         */
        var enterType: SubEnterType = SubEnterType.Other
    }

    override fun onPermissionsGranted(permissions: Array<String>) {
        // Grants go to every BaseFragment, while denials below go only to PhotoSubscribeFragment
        // instances.
        supportFragmentManager.fragments.forEach {
            if (it is BaseFragment) {
                it.onPermissionsGranted(permissions)
            }
        }
    }

    override fun onPermissionsDenied(permissions: Array<String>) {
        supportFragmentManager.fragments.forEach {
            if (it is PhotoSubscribeFragment) {
                it.onPermissionsDenied(permissions)
            }
        }
    }

    override fun getLayoutId(): Int {
        return com.telnovan.cam.cartoon.R.layout.activity_subscribe
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every fragment receives every result whatever the request code, so each fragment must
        // filter its own codes.
        supportFragmentManager.fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        val fm = supportFragmentManager
        var handled = false
        // 优先传给顶层可见 Fragment 处理
        val list = fm.fragments
        // Walks the list from its end, most recently added first; only a fragment that is visible,
        // has userVisibleHint and implements BackPressHandler is asked, and the first one
        // returning true stops the walk.
        for (i in list.indices.reversed()) {
            val f = list[i]
            if (f?.isVisible == true && f.userVisibleHint && f is BackPressHandler) {
                if (f.onBackPressed()) {
                    handled = true
                    break
                }
            }
        }
        // 如果没有 Fragment 处理，且返回栈有内容，则弹栈
        if (!handled) {
            if (fm.backStackEntryCount > 0) {
                fm.popBackStack()
                handled = true
            }
        }
        if (!handled) {
            // The subscribe state is refreshed before super lets the activity close.
            SubscribeLauncher.refreshSubscribeState()
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityLifecycleHelper.beforeCreate(this)
        super.onCreate(savedInstanceState)
        ActivityLifecycleHelper.afterCreate(this)
        ActivityUtils.doOnLayout(this) { _, _ -> }
        val viewModel = this.viewModel
        viewModel.activity = this@SubscribeActivity
        viewModel.fragmentHost = FragmentNavigator(supportFragmentManager)
        val style = intent.extras?.getString("subscribe_style") ?: ""
        // The cast targets a non-null type, so callers must supply enter_type; a missing value
        // makes the cast throw.
        val enterType = intent.extras?.getSerializable("enter_type") as EnterReporter.EnterType
        val effectId = intent.extras?.getString("enter_resource_id") ?: ""
        val forceOpen = intent.extras?.getBoolean("force_open") ?: false
        if (forceOpen) {
            viewModel.currentEnterType = enterType
            // Styles are compared by their des strings; when subscribing is disabled the Normal
            // fragment is always used.
            val subscribeStyle = ViolationSubscribeUtils.isSubscribeEnabled().let {
                if (it) {
                    ViolationSubscribeUtils.currentStyle().des
                } else {
                    SubscribeStyle.Normal.des
                }
            }
            LogUtils.log("SubscribeViewModel", "强制跳转订阅 使用方案为 $subscribeStyle")
            when (subscribeStyle) {
                // Only the F and G branches increment both show counters; the Normal branch leaves
                // them unchanged.
                SubscribeStyle.F.des -> {
                    viewModel.fragmentHost?.showStyleFFragment(enterType, null)
                    SubKzHelper.incrementShowCount()
                    ViolationSubscribeUtils.incrementSubShow()
                }

                SubscribeStyle.G.des -> {
                    viewModel.fragmentHost?.showStyleGFragment(enterType, null)
                    SubKzHelper.incrementShowCount()
                    ViolationSubscribeUtils.incrementSubShow()
                }

                else -> {
                    viewModel.fragmentHost?.showNormalFragment(enterType, null)
                }
            }
        } else {
            // An empty or missing style is passed as null rather than "".
            if (style == "") {
                viewModel.openSubscribePage(null, enterType, effectId)
            } else {
                viewModel.openSubscribePage(style, enterType, effectId)
            }
        }

        // 热启动广告保护处理
        if (SubscribeActivity.enterType == SubEnterType.Splash_First) {
            // This checks the companion field, not the enterType local read from the intent.
            LogUtils.log("HotLaunchAdManager", "热启动：启用热启动广告保护")
            HotLaunchState.protectEnabled = true
        }
    }

    override fun onDestroy() {
        // The result is set before super.onDestroy runs.
        setResult(RESULT_OK)
        super.onDestroy()
        if (enterType == SubEnterType.Splash_First) {
            // The task runs 500 ms after destruction, and only for the same Splash_First case that
            // enabled protection in onCreate.
            AppExecutor.postDelayed(
                500L,
                HotLaunchAdTask(false)
            )
        }
    }
}
