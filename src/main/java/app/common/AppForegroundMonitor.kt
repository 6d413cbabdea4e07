/*
 * Detects when the app moves between foreground and background by counting started activities, and
 * tells registered listeners after a 200 ms settle delay. lifecycleCallbacks raises or lowers
 * activityStartCount. On the 0→1 or 1→0 step it sets isForeground and posts message 1010 to a
 * main-looper handler, unless one is already queued. When the message runs, the handler compares
 * isForeground with wasForeground, updates wasForeground and calls each listener only if the two
 * differ. Both callbacks and handler run on the main thread, so the shared fields are
 * unsynchronized.
 */
package app.common

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message

/**
 * 根据对 APP 前后台的切换情况的监测，监测前后台切换时机
 *
 */
object AppForegroundMonitor {
    private const val TAG = "appFrontBackChange"

    // 当前应用是否处于前台状态
    private var isForeground = false

    // 上一个轮询周期内的前后台状态
    // true处于前台，false处于后台
    var wasForeground = false

    // Activity被打开的次数
    private var activityStartCount = 0

    /**
     * Kept in insertion order and notified in that order; addListener skips a listener that is
     * already present.
     */
    private val listeners: MutableList<ForegroundListener?> = ArrayList()

    const val ACTIVITY_NAME_KEY = "ACTIVITY_NAME"

    private val whitelistActivities: List<String> = listOf("LeakActivity")

    val handler = @SuppressLint("HandlerLeak") object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1010) {
                val activityName = msg.data.getString(ACTIVITY_NAME_KEY)
                // Example: the user leaves and returns within 200 ms. The stop sets isForeground
                // false and queues 1010. The start sets it true but queues nothing, since 1010 is
                // still pending. On delivery both flags are true, so no listener is called.
                if (wasForeground != isForeground) {
                    wasForeground = isForeground
                    LogUtils.log(
                        TAG,
                        "状态发生改变, 是否前台:" + wasForeground
                                + "，activityStartCount:" + activityStartCount + ", activity:" + activityName
                    )
                    // activityName comes from the activity that queued the message, which may not
                    // be the one that settled the final state.
                    if (wasForeground) {
                        for (listener in listeners) {
                            listener!!.onForeground(activityName)
                        }
                    } else {
                        for (listener in listeners) {
                            listener!!.onBackground(activityName)
                        }
                    }
                } else {
                    // 在一定时间内发生多次改变，但最后状态跟检测时的状态一样，忽略状态变化
                    LogUtils.log(TAG, "在一定时间内发生多次改变，但最后状态跟检测时的状态一样，忽略状态变化，当前是否在前台：$wasForeground")
                }
            }
        }
    }

    fun addListener(listener: ForegroundListener?) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }

        override fun onActivityStarted(activity: Activity) {
            // Skipped on both start and stop, so whitelisted activities never shift the count and
            // start/stop pairs stay balanced.
            if (whitelistActivities.contains(activity.javaClass.simpleName)) {
                LogUtils.log(TAG, "onActivityStarted:$activity，在白名单内，不做统计")
                return
            }
            // Read before the increment below, so only the 0→1 transition marks the app as
            // foreground.
            if (activityStartCount == 0) {
                isForeground = true
                if(!handler.hasMessages(1010)) {//队列里还没有该消息时才发送
                    val msg = Message.obtain()
                    msg.what = 1010
                    val bundle = Bundle()
                    bundle.putString(ACTIVITY_NAME_KEY, activity.javaClass.simpleName)
                    msg.data = bundle
                    handler.sendMessageDelayed(msg, 200)
                }
            }
            activityStartCount++
            LogUtils.log(TAG,
                "showActivity，activity=" + activity.javaClass.simpleName + "，activityStartCount=" + activityStartCount)
        }

        override fun onActivityStopped(activity: Activity) {
            if (whitelistActivities.contains(activity.javaClass.simpleName)) {
                LogUtils.log(TAG, "onActivityStopped:$activity，在白名单内，不做统计")
                return
            }
            // Read before the decrement below, so only the last counted activity stopping (1→0)
            // marks the app as background.
            if (activityStartCount == 1) {
                isForeground = false
                if(!handler.hasMessages(1010)) {//队列里还没有该消息时才发送
                    val msg = Message.obtain()
                    msg.what = 1010
                    val bundle = Bundle()
                    bundle.putString(ACTIVITY_NAME_KEY, activity.javaClass.simpleName)
                    msg.data = bundle
                    handler.sendMessageDelayed(msg, 200)
                }
            }
            activityStartCount--
            LogUtils.log(TAG,
                "hideActivity，activity=" + activity.javaClass.simpleName + "，activityStartCount=" + activityStartCount)
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }
    }

    interface ForegroundListener {
        fun onForeground(activityName: String?)
        fun onBackground(activityName: String?)
    }

}
