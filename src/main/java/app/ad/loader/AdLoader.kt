/*
 * Loads an ad for one AdCall. startLoad first runs synchronous gates, device connectivity and then
 * an optional request-condition check from the AdFactory, and reports their outcome through
 * onRewarded. It then continues on AdManager.scope, where an async loop repeatedly asks the
 * factory for a placement and target, picks a matching loader, and waits for its callback. Each
 * failure is reported through onFailed, and the loop stops at the first success or when the
 * factory returns nothing. A parallel ticker reports elapsed time through onTimeout, while the
 * whole wait is bounded by adCall.loadTimeout and the AdCall carries the current target and
 * status.
 */
package app.ad.loader

import app.context.AppContext

import ads.manager.AdManager
import ads2.AdFactory
import ads2.AdRequestCallback
import ad.manager.AdCall
import ad.manager.AdError2
import ad.mediation.AdLoaderRegistry
import ad.mediation.FunctionAdListener
import app.common.LogUtils
import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import kotlinx.coroutines.*
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The factory may be null; then no request condition is checked and the first poll of getEventMap
 * yields null, so the load ends with ALL_AD_LOAD_FAIL.
 */
class AdLoader(private val config: AdFactory?) {

    /**
     * Coroutines started here belong to AdManager's shared scope, so their lifetime follows that
     * scope rather than this AdLoader instance.
     */
    private val scope = AdManager.scope

    fun startLoad(context: Context, adCall: AdCall, listener: AdRequestCallback) {
        val adRequest = adCall.request
        // Called on every startLoad before any check, so the listener receives it even when the
        // request is rejected at once.
        listener.onClosed()

        // 检查网络
        val network = run {
            // This shadows the context parameter, so the network check uses AppContext.get() while
            // loader.load still gets the parameter.
            val context = AppContext.get()
            // Both conditions must hold: without the ACCESS_NETWORK_STATE permission the result is
            // false even on a live connection, and a null activeNetworkInfo also counts as
            // offline.
            context.packageManager.checkPermission(
                Manifest.permission.ACCESS_NETWORK_STATE,
                context.packageName
            ) == PackageManager.PERMISSION_GRANTED
                    && (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                .activeNetworkInfo?.isConnected == true
        }
        if (!network) {
            LogUtils.log(
                "AdManager",
                "广告（入口${adRequest.adEntrance}） 没有网络，记载失败"
            )
            // onRewarded(false, error) is the synchronous rejection; returning here means no
            // coroutine is launched and no other callback follows.
            listener.onRewarded(false, AdError2.NO_NETWORK)
            return
        }

        // 检查广告请求条件
        val condition = config?.createError(adRequest.adRequestId, adRequest.adEntrance.code)
        // A non-null error from createError vetoes the request; with a null config this check is
        // skipped.
        if (condition != null) {
            listener.onRewarded(false, condition)
            LogUtils.log(
                "AdManager",
                "广告（入口${adRequest.adEntrance}）不满足广告请求条件，加载失败"
            )
            return
        }
        // 通知调用者可以进入下个操作
        listener.onRewarded(true, null)
        // Everything below runs asynchronously, so startLoad has already returned by the time
        // loading begins.
        scope.launch {
                // 获取广告来源
                LogUtils.log(
                    "AdManager",
                    "广告（入口${adRequest.adEntrance}）开始轮询请求广告列表",
                )
                // Started as a sibling of the timeout block, not inside it, so a timeout ends only
                // the wait below while this loop keeps running within the launched coroutine.
                val resultDetail = async {
                    while (isActive) {
                        // Polled once per attempt; the loop ends only on a null here or on a
                        // successful load, so it relies on getEventMap eventually returning null.
                        val event = config?.getEventMap()
                        if (event == null) {
                            LogUtils.log(
                                "AdManager",
                                "广告（入口${adRequest.adEntrance}）所有广告id加载失败, requestId: ${adRequest.adRequestId}"
                            )
                            // Only when adCall.status is 3 does the loop report the final error
                            // itself, in addition to returning it.
                            if (adCall.status == 3) {
                                listener.onError(AdError2.ALL_AD_LOAD_FAIL)
                            }
                            return@async AdError2.ALL_AD_LOAD_FAIL
                        }
                        val (placementId, target) = event

                        val (adSource, adType, adUnitId) = target

                        // Overwritten on each attempt, so after the loop these fields describe the
                        // last target tried.
                        adCall.adSource = adSource
                        adCall.adType = adType
                        adCall.adUnitId = adUnitId
                        adCall.placementId = placementId

                        LogUtils.log(
                            "AdManager",
                            "广告（入口${adRequest.adEntrance}）广告开始加载，requestId: ${adRequest.adRequestId}, 使用下个广告配置，配置id=${placementId}，target：${target}"
                        )

                        val loadInfo = AdRequestCallback.LoadInfo()

                        val startTime = System.currentTimeMillis()
                        // A new registry is built on every attempt, and the first loader whose
                        // supports accepts this source and type is used.
                        val loader = AdLoaderRegistry().loaders.find {
                            it.supports(
                                adSource,
                                adType
                            )
                        }
                        if (loader == null) {
                            // loadInfo.time is left unfilled on this path, and continue moves
                            // straight to the next getEventMap result.
                            listener.onFailed(AdError2.NO_PRESENTER, loadInfo)
                            continue
                        }

                        // This wait ends only when the loader calls onSuccess or
                        // onFailure; cancelling the enclosing scope does not interrupt it. An
                        // AdError2 result means failure, and any other value is the loaded ad.
                        val result: Any = suspendCoroutine { cancellableConds ->
                            LogUtils.log("AdManager", "gotoHandlerLoad：context=${context}, adRequest=${adRequest}")

                            loader.load(
                                context,
                                adRequest,
                                adUnitId,
                                FunctionAdListener(
                                    onSuccess = {
                                        cancellableConds.resume(
                                            it
                                        )
                                    },
                                    onFailure = {
                                        cancellableConds.resume(it)
                                    })
                            )
                        }
                        // Measures only the loader call: a start at 10_000 ms and a callback at
                        // 10_750 ms gives 750.
                        loadInfo.time = System.currentTimeMillis() - startTime
                        // 如果上一个加载，或者全部失败，开始加载下一个广告
                        if (result is AdError2) {
                            listener.onFailed(result, loadInfo)
                            if(adCall.status == 3) {
                                LogUtils.log("AdManager", "广告（入口${adRequest.adEntrance}）得到最终结果：${result}")
                                listener.onError(result)
                            }
                            continue
                        } else {
                            listener.onLoaded(result, loadInfo)
                            // As with errors, status 3 makes the loop deliver onShown itself
                            // before returning the ad.
                            if(adCall.status == 3) {
                                LogUtils.log("AdManager", "广告（入口${adRequest.adEntrance}）得到最终结果：${result}")
                                listener.onShown(result)
                            }
                            return@async result
                        }
                    }
                    return@async Unit
                }

                // withTimeout reads this as milliseconds; for example, 2500 lets the ticker fire
                // at 1000 and 2000 before the wait ends with LOAD_TIMEOUT.
                val timeoutLocal = adCall.loadTimeout
            val result = try {
                withTimeout(timeoutLocal) {
                    // Ticker child of the timeout block: once per second it passes cumulative
                    // milliseconds to onTimeout, so after three ticks sum is 3000 and the log
                    // shows 3 seconds.
                    val timeoutTask = launch {
                        if(isActive) {
                            var sum = 0L
                            val d = 1000L
                            delay(d)
                            while (true) {
                                sum += d
                                LogUtils.log(
                                    "AdManager",
                                    "广告（入口${adRequest.adEntrance}） 广告的加载时长${sum/d}秒"
                                )
                                if (isActive) {
                                    listener.onTimeout(sum)
                                }
                                if (isActive) {
                                    delay(d)
                                } else
                                    return@launch
                            }
                        }
                    }
                    // apply returns the awaited result unchanged. Cancelling the ticker is
                    // required because withTimeout waits for its children, so an uncancelled
                    // ticker would hold the block open until the timeout and turn every success
                    // into LOAD_TIMEOUT.
                    return@withTimeout resultDetail.await().apply {
                        timeoutTask.cancel("load done")
                    }
                }
            }
                catch (e: TimeoutCancellationException) {
                // This catch must stay before the generic one, since TimeoutCancellationException
                // is itself an Exception.
                LogUtils.log("AdManager", "广告（入口${adRequest.adEntrance}） 广告的加载超时，超时时间:${adCall.loadTimeout}毫秒")
                AdError2.LOAD_TIMEOUT
            } catch (e: Exception) {
                // Any other exception, including a CancellationException from the surrounding
                // scope, becomes an AdError2 with code -1000 and the message, or Unknown.
                LogUtils.log("AdManager", "广告（入口${adRequest.adEntrance}） 广告的加载异常: ${e.message}")
                AdError2(-1000, e.message ?: "Unknown")
            }
                LogUtils.log("AdManager", "广告（入口${adRequest.adEntrance}）得到最终结果：${result}")
                // Timeout and exception outcomes reach the listener only here: an AdError2 goes to
                // onError, and anything else, the loaded ad, goes to onShown.
                if(result is AdError2) {
                    listener.onError(result)
                } else {
                    listener.onShown(result)
                }
        }
    }
}
