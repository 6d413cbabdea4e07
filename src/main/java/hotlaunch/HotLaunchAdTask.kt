package hotlaunch

import app.common.LogUtils

/**
 * 设置热启动广告保护状态，通常在广告关闭 500ms 后以 false 执行。
 */
class HotLaunchAdTask(private val protect: Boolean) : Runnable {
    override fun run() {
        LogUtils.log("HotLaunchAdManager", "热启动：热启动广告保护=$protect")
        HotLaunchState.protectEnabled = protect
    }
}
