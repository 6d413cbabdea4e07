/*
 * Tracks whether any non-whitelisted activity is started and tells registered listeners when the
 * app moves between foreground and background. The lifecycle callbacks keep a start count; the 0→1
 * and 1→0 transitions set isVisible and queue a single message 1010 on a main-looper handler,
 * delayed 200 ms. When the message runs, the handler compares isVisible with the last reported
 * isInForeground and notifies listeners only if they differ, so a fast stop-then-start produces no
 * event. Nothing is counted until lifecycleCallbacks is registered with the Application.
 */
package app.monitor

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message

/**
 * App 前后台统计器
 */
object AppForegroundMonitor {
    /**
     * 是否显示
     */
    var isVisible = false

    /**
     * 是否显示中
     */
    var isInForeground = false

    /**
     * 跟踪Activity启动个数
     */
    var activityStartCount = 0

    /**
     * Activity 名称的KEY
     */
    val ACTIVITY_NAME_KEY = "ACTIVITY_NAME"

    /**
     * Activity不统计场景的List
     */
    val ACTIVITY_WHITELIST = listOf("LeakActivity")

    /**
     * 事件 Handler
     */
    val dispatchHandler = object : Handler(Looper.getMainLooper()) {
        // Runs on the main thread 200 ms after the first transition in a burst.
        override fun handleMessage(msg: Message) {
            if (msg.what == 1010) {
                // Later transitions queue no message while one is pending, so this is the activity
                // that started the burst, or null if the key is absent.
                val activityName = msg.data.getString(ACTIVITY_NAME_KEY)
                //如果状态发生改变，才进行输出日志和遍历监听
                if (isInForeground != isVisible) {
                    // The reported state is stored here, so the next message compares against what
                    // listeners were last told.
                    isInForeground = isVisible
                    Logger.writeLog("appFrontBackChange", "状态发生改变, 是否前台:${isInForeground}，activityStartCount:$activityStartCount, activity:$activityName")
                    if (isInForeground) {
                        //进入前台
                        listeners.forEach { it.onAppForeground(activityName) }
                    } else {
                        //回退到后台
                        listeners.forEach { it.onAppBackground(activityName) }
                    }
                } else {
                    // Example: the last activity stops at count 1, which sets isVisible to false
                    // and queues a message. Another activity starts within 200 ms, which sets
                    // isVisible back to true and finds the message pending. When the message runs,
                    // both flags are true, so only this log line is written.
                    Logger.writeLog("appFrontBackChange", "在一定时间内发生多次改变，但最后状态跟检测时的状态一样，忽略状态变化，当前是否在前台：$isInForeground")
                }
            }
        }
    }

    /**
     * 事件监听器
     */
    val listeners = mutableListOf<AppStateListener>()

    /**
     * 注册 Listener
     */
    fun addListener(listener: AppStateListener) {
        // Listeners are compared with equals, so registering one twice still gives one call per
        // change.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /**
     * Activity 生命周期监听器
     */
    val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityStarted(activity: Activity) {
            // Whitelisted classes are matched by simple name; they change neither the count nor
            // the visible state.
            if (ACTIVITY_WHITELIST.contains(activity::class.java.simpleName)) {
                //在白名单内
                Logger.writeLog("appFrontBackChange", "onActivityStarted:$activity，在白名单内，不做统计")
                return
            }
            if (activityStartCount == 0) {
                //从无Activity到有Activity时，即视为 App non-visible -> visible
                isVisible = true
                // If a message is already pending, it will read the latest isVisible when it runs,
                // so a second message is not needed.
                if (!dispatchHandler.hasMessages(1010)) {
                    val message = Message.obtain()
                    message.what = 1010
                    val bundle = Bundle()
                    bundle.putString(ACTIVITY_NAME_KEY, activity::class.java.simpleName)
                    message.data = bundle
                    dispatchHandler.sendMessageDelayed(message, 200)
                }
            }
            // The count is raised after the zero check, so the check sees the count before this
            // activity was added.
            activityStartCount++
            Logger.writeLog("appFrontBackChange", "showActivity，activity=${activity::class.java.simpleName}，activityStartCount=$activityStartCount")
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
            if (ACTIVITY_WHITELIST.contains(activity::class.java.simpleName)) {
                Logger.writeLog("appFrontBackChange", "onActivityStopped:$activity，在白名单内，不做统计")
                return
            }
            // A count of 1 means this is the last counted started activity; the decrement below
            // happens after the check.
            if (activityStartCount == 1) {
                //从 1 减到 0 时, 即 App 从有 Activity 到 无Activity, 认为回退到后台
                isVisible = false
                if (!dispatchHandler.hasMessages(1010)) {
                    val message = Message.obtain()
                    message.what = 1010
                    val bundle = Bundle()
                    bundle.putString(ACTIVITY_NAME_KEY, activity::class.java.simpleName)
                    message.data = bundle
                    dispatchHandler.sendMessageDelayed(message, 200)
                }
            }
            activityStartCount--
            Logger.writeLog("appFrontBackChange", "hideActivity，activity=${activity::class.java.simpleName}，activityStartCount=$activityStartCount")
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }
    }

    /**
     * Both callbacks receive the activity simple name carried in the dispatch message, which can
     * be null.
     */
    interface AppStateListener {
        fun onAppForeground(activityName: String?)
        fun onAppBackground(activityName: String?)
    }
}
