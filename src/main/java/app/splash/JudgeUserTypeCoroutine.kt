/*
 * Decides where the splash screen goes once its startup checks settle. The extension polls three
 * viewModel flags and the "splash" ad call every 200 ms for up to 75 rounds, reports the elapsed
 * time, then switches to the main thread. There a subscribed user goes straight to HomeActivity.
 * Otherwise a ready splash ad gets a listener that opens the subscribe page when the ad closes,
 * with extra gating on the first launch. An ad that is not ready sends the user to the subscribe
 * page directly.
 */
package app.splash

import android.content.Intent
import user.UserManager
import ad.manager.AdCall
import ad.manager.AdPlacement
import ads.manager.AdManager
import app.ads.config.AdParamsRules
import analytics.Analytics
import app.analytics.BuyTypeReporter
import app.common.LogUtils
import app.subscribe.SubscribeLauncher
import ads2.AdListener2
import com.telnovan.cam.home.HomeActivity
import com.telnovan.cam.splash.SplashActivity
import analytics.AnalyticsEvent
import executor.AppExecutor
import hotlaunch.HotLaunchAdTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.common.AppHelper
import app.targeting.ConfigException

/**
 * 判定用户类型后决定启动去向：
 *  1. 每 200ms 轮询一次，最多 75 次，等待三项预处理数据与开屏广告（status == 4）就绪；
 *  2. 上报 `a000_af_suc_time`；
 *  3. 切到主线程：已订阅则进入首页，否则展示开屏广告或跳转订阅页。
 * 超时只打印日志，流程照常继续。
 */
suspend fun SplashActivity.judgeUserType() {
    // Each round checks before it waits, so at most 75 delays of 200 ms (about 15 seconds) pass; a
    // round where all four checks hold breaks at once and skips the count log, and after the last
    // round the flow continues whether or not they held.
    for (i in 0 until 75) {
        val poolUnit = AdManager.findCallByTag("splash")
        val flag1 = viewModel.subscribed
        val enterAppFlow = viewModel.adReady
        val preloadPlugins = viewModel.dataReady
        // The ad counts only when a call tagged "splash" exists and its status is 4; a missing
        // call keeps the loop waiting.
        val ad = poolUnit != null && poolUnit.status == 4

        if (flag1 && preloadPlugins && enterAppFlow && ad) {
            LogUtils.log("SplashViewModel", "轮询结束-4项预处理数据都有结果")
            break
        } else {
            delay(200)
        }

        LogUtils.log("SplashViewModel", "counting ${i + 1}")
        if (i + 1 == 75) {
            LogUtils.log("SplashViewModel", "轮询结束-超时，4项中有个别项无结果")
        }
    }

    val endTime = System.currentTimeMillis()

    // 上报自 BuyTypeReporter.startTime 起的耗时（秒）
    val usedTime = (endTime - BuyTypeReporter.startTime) / 1000

    Analytics.track(
        AnalyticsEvent(
            optionCode = "a000_af_suc_time",
            obj = usedTime.toString(),
            entrance = UserManager.user.vip.count.toString(),
        )
    )

    // startActivity, finish and showing the ad run on the main thread.
    withContext(Dispatchers.Main) {

        // The decision uses SubscribeLauncher, not viewModel.subscribed, so a timeout in the
        // loop does not settle it.
        if (SubscribeLauncher.isSubscribed()) {
            // 已订阅，直接跳界面
            LogUtils.log("SplashViewModel", "已订阅，跳转到首页")
            startActivity(Intent(this@judgeUserType, HomeActivity::class.java))
            finish()
        } else {
            // The call is looked up again because the loop may have ended by timeout; the same
            // status-4 check decides between showing the ad and going to the subscribe page.
            val result = AdManager.findCallByTag("splash")
            //如果成功返回结果，则进行
            if (result != null && (result.status.let { it == 4 })) {
                // The listener is installed before show so that this show's click and visibility
                // callbacks reach it.
                result.updateListener(object : AdListener2 {

                    override fun onAdClicked(adCall: AdCall) {
                        // Any entrance other than Splash is reported as LaunchSplash.
                        val type = if (adCall.request.adEntrance != AdPlacement.Splash) {
                            AdPlacement.LaunchSplash
                        } else {
                            AdPlacement.Splash
                        }
                        Analytics.track(
                            AnalyticsEvent(
                                "t000_ads_cli",
                                obj = type.value,
                                entrance = type.adId,
                                tab = adCall.adUnitId,
                            )
                        )
                    }

                    override fun onAdVisibilityChanged(adCall: AdCall, clicked: Boolean) {
                        val type = if (adCall.request.adEntrance != AdPlacement.Splash) {
                            AdPlacement.LaunchSplash
                        } else {
                            AdPlacement.Splash
                        }
                        Analytics.track(
                            AnalyticsEvent(
                                "t000_ads_close",
                                obj = type.value,
                                entrance = type.adId,
                                tab = adCall.adUnitId,
                            )
                        )
                        // AD closed -> show subscribe
                        viewModel.navigateToSubscribe(this@judgeUserType)
                        // After navigating, a HotLaunchAdTask(false) is queued 500 ms later, and
                        // the call is then released by its tag.
                        AppExecutor.postDelayed(500, HotLaunchAdTask(false))
                        // release resources
                        AdManager.release(adCall.tag)
                    }

                    override fun onAdStarted(adCall: AdCall) {}

                    override fun onAdCompleted(adCall: AdCall) {}

                })

                // Only the first launch runs the extra gating: the LaunchSplash id must pass
                // isAdAllowed and its targeting rules; later launches show the ad directly.
                if (viewModel.isFirstEnter) {
                    val data = AdPlacement.LaunchSplash
                    if (!AppHelper.isAdAllowed(data.adId)) {
                        LogUtils.log(
                            "misaDexUtils",
                            "满足广告限制条件，不展示首次开屏广告"
                        )
                        //直接跳转订阅页面
                        viewModel.navigateToSubscribe(this@judgeUserType)
                        // return@withContext leaves only the main-thread block; nothing follows
                        // it, so the function ends without showing the ad.
                        return@withContext
                    } else {
                        try {
                            AdParamsRules.targets(data.adId, data.code)
                        } catch (e: ConfigException) {
                            LogUtils.log(
                                "misaDexUtils",
                                "满足广告配置规则限制条件（获取第一个符合的配置项），不展示首次开屏广告"
                            )
                            viewModel.navigateToSubscribe(this@judgeUserType)
                            return@withContext
                        } catch (e: Exception) {
                            LogUtils.log(
                                "misaDexUtils",
                                "找不到配置项又或者符合配置规则，允许展示开屏广告"
                            )
                        }
                    }
                    result.show(this@judgeUserType)
                    Analytics.track(
                        AnalyticsEvent(
                            "f000_kp_show_result",
                            obj = "first",
                            associatedObj = "suc"
                        )
                    )
                } else {
                    result.show(this@judgeUserType)
                    Analytics.track(
                        AnalyticsEvent(
                            "f000_kp_show_result",
                            obj = "nofirst",
                            associatedObj = "suc"
                        )
                    )
                }
            } else {
                LogUtils.log(
                    "SplashViewModel",
                    "开屏广告15s内未准备完毕，直接去订阅页面"
                )
                //直接跳转订阅页面
                viewModel.navigateToSubscribe(this@judgeUserType)
            }
        }
    }


}
