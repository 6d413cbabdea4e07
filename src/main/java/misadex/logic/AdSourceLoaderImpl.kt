/*
 * Loads an ad for one call by running prechecks (network-state permission, connectivity, provider
 * rules) and reporting them through onPrecheck, then launching a coroutine on the shared AdManager
 * scope. That coroutine asks the provider for ad configs one at a time and hands each to the first
 * loader that supports its source and type. The loop runs as an async task awaited under
 * withTimeout(adCall.loadTimeout), while a sibling timer reports elapsed seconds through
 * onLoadingTime. Each attempt is reported through onFailed or onComplete with its timing, and the
 * final ad, error, timeout or exception goes to onResult or onError.
 */
package misadex.logic

import ad.manager.AdCall
import ad.manager.AdError2
import ads.manager.AdManager
import ads2.AdLoaders
import ads2.LoaderCallback
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import androidx.renderscript.c_2
import app.common.LogUtils
import app.context.AppContext
import callbacks.AdListener
import callbacks.AdProvider
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

/**
 * When provider is null, no rules are checked and adConfigs yields null, so the loop ends at once
 * with ALL_AD_LOAD_FAIL.
 */
class AdSourceLoaderImpl(
    private val provider: AdProvider?
) {
    /**
     * Coroutines launched here outlive startLoad, so their lifetime follows AdManager.scope.
     */
    private val scope: CoroutineScope = AdManager.scope
    /**
     * Returns right after the prechecks, and loading continues asynchronously; onStart fires
     * before any check.
     */
    fun startLoad(context: Context, adCall: AdCall, listener: AdListener) {
        listener.onStart()
        val adRequest = adCall.request
        val appContext = AppContext.getContext()
        val hasPermission: Boolean = appContext
            .packageManager
            .checkPermission(
                android.Manifest.permission.ACCESS_NETWORK_STATE,
                appContext.packageName
            ) == PackageManager.PERMISSION_GRANTED
        // The `||` short-circuits, so a missing permission skips the connectivity lookup. A null
        // activeNetworkInfo and an isConnected of false both count as no connection, because the
        // test is `!= true`.
        val noConnection =
            !hasPermission || (c_2.a(
                "connectivity",
                "null cannot be cast to non-null type android.net.ConnectivityManager"
            ) as ConnectivityManager).activeNetworkInfo?.isConnected != true
        if (noConnection) {
            LogUtils.log(
                tag = "AdManager",
                message = "广告（入口${adRequest.getAdEntrance()}） 没有网络，记载失败"
            )
            listener.onPrecheck(false, AdError2.NO_NETWORK)
            return
        }
        // A non-null result from checkRules is the error that blocks the request, and null means
        // the rules pass.
        provider?.checkRules(adRequest.adRequestId, adRequest.getAdEntrance().entranceKey())
            ?.let {
                listener.onPrecheck(false, it)
                LogUtils.log(
                    tag = "AdManager",
                    message = "广告（入口${adRequest.getAdEntrance()}）不满足广告请求条件，加载失败"
                )
                return
            }


        // A positive precheck is reported only after both checks pass and before the coroutine
        // starts.
        listener.onPrecheck(true, null)
        scope.launch {
            LogUtils.log(
                tag = "AdManager",
                message = "广告（入口${adRequest.getAdEntrance()}）开始轮询请求广告列表"
            )
            // This child task yields the ad, ALL_AD_LOAD_FAIL when configs run out, or Unit if the
            // loop exits because the task was cancelled.
            val loadTask: Deferred<Any> = async {
                while (isActive) {
                    // A null config ends the loop. For example, if configs A and B both fail, each
                    // failure continues the loop, and the third call returning null gives
                    // ALL_AD_LOAD_FAIL.
                    val config = provider?.adConfigs()
                    if (config == null) {
                        LogUtils.log(
                            tag = "AdManager",
                            message = "广告（入口${adRequest.getAdEntrance()}）所有广告id加载失败, requestId: ${adRequest.adRequestId}"
                        )
                        if (adCall.status == 3) {
                            listener.onError(AdError2.ALL_AD_LOAD_FAIL)
                        }
                        return@async AdError2.ALL_AD_LOAD_FAIL
                    }
                    val adConfigId = config.first
                    val triple = config.second
                    val adSource = triple.first
                    val adType = triple.second
                    val adId = triple.third
                    // These fields are written before loading, so listeners see the config being
                    // tried.
                    adCall.adSource = adSource
                    adCall.adType = adType
                    adCall.adId = adId
                    adCall.adConfigId = adConfigId
                    LogUtils.log(
                        tag = "AdManager",
                        message = "广告（入口${adRequest.getAdEntrance()}）广告开始加载，requestId: ${adRequest.adRequestId}, 使用下个广告配置，配置id=${config.first}，target：$triple"
                    )
                    val loadStart = System.currentTimeMillis()
                    val loaderStat: AdListener.LoadStat = AdListener.LoadStat()
                    // Only the first matching loader is used, and a new AdLoaders is built on
                    // every pass.
                    val adLoader = AdLoaders().loaders.firstOrNull { it.supports(adSource, adType) }
                    if (adLoader == null){
                        // 没有能处理该广告来源和类型的加载器，换下一个广告配置
                        listener.onFailed(AdError2.NO_PRESENTER, loaderStat)
                        continue
                    }

                    LogUtils.log(
                        tag = "AdManager",
                        message = "gotoHandlerLoad：context=$context, adRequest=$adRequest"
                    )
                    // Both callbacks resume with their value, so an ad and an error are told apart
                    // by type afterwards. Because suspendCoroutine is not cancellable, this wait
                    // continues even after the timeout fires.
                    val result = suspendCoroutine<Any> { coror ->
                        adLoader.load(context, adRequest, adId, LoaderCallback({ ad ->
                            coror.resume(ad)
                        }, { error ->
                            coror.resume(error)
                        }))
                    }
                    val loadEnd = System.currentTimeMillis()
                    // Elapsed time covers only the loader call, in milliseconds; for example, a
                    // start of 1000 and an end of 3500 give 2500.
                    loaderStat.elapsed = loadEnd - loadStart
                    // An error moves on to the next config instead of ending the load.
                    if (result is AdError2) {
                        listener.onFailed(result, loaderStat)
                        if (adCall.status == 3) {
                            LogUtils.log(
                                tag = "AdManager",
                                message = "广告（入口${adRequest.getAdEntrance()}）得到最终结果：${result}"
                            )
                            listener.onError(result)
                        }
                        continue
                    }
                    listener.onComplete(result, loaderStat)
                    if (adCall.status == 3) {
                        LogUtils.log(
                            tag = "AdManager",
                            message = "广告（入口${adRequest.getAdEntrance()}）得到最终结果：${result}"
                        )
                        listener.onResult(result)
                    }
                    return@async result
                }
                return@async Unit
            }
            var result: Any? = null
            try {
                withTimeout(adCall.loadTimeout) {
                    // The timer is a child of the withTimeout block, so a timeout cancels it too.
                    // It must be cancelled on success, because withTimeout waits for its children
                    // before returning.
                    val timer = launch {
                        var time = 0L
                        while (isActive) {
                            // The count grows by whole seconds; after the third tick, time is 3000
                            // and the log shows 3 seconds.
                            delay(1000)
                            time += 1000
                            LogUtils.log(
                                tag = "AdManager",
                                message = "广告（入口${adRequest.getAdEntrance()}） 广告的加载时长${time / 1000}秒"
                            )
                            // Skips the report if the timer was cancelled while logging.
                            if (isActive) {
                                listener.onLoadingTime(time)
                            }
                        }
                    }
                    result = loadTask.await()
                    timer.cancel(CancellationException("load done", null))
                }
            } catch (toe: TimeoutCancellationException) {
                LogUtils.log(
                    tag = "AdManager",
                    message = "广告（入口${adRequest.getAdEntrance()}） 广告的加载超时，超时时间:${adCall.loadTimeout}毫秒"
                )
                result = AdError2.LOAD_TIMEOUT
            } catch (e: Exception) {
                LogUtils.log(
                    tag = "AdManager",
                    message = "广告（入口${adRequest.getAdEntrance()}） 广告的加载异常: ${e.message}"
                )
                // Any other exception becomes an error with id -1000 and the exception's message.
                result = AdError2(id = -1000, message = e.message)
            }
            LogUtils.log(
                tag = "AdManager",
                message = "广告（入口${adRequest.getAdEntrance()}）得到最终结果：${result}"
            )
            // A Unit result, left when the loop exits through cancellation, also goes to onResult.
            if (result is AdError2) {
                listener.onError(result as AdError2)
            } else {
                listener.onResult(result)
            }
        }
    }
}
