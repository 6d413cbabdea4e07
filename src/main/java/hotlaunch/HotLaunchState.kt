package hotlaunch

/**
 * 热启动广告保护：自己的全屏广告、权限弹窗、支付页等打开期间为 true，
 * 此时回到前台不展示热启动开屏广告。由 [HotLaunchAdTask] 复位。
 */
object HotLaunchState {
    @JvmField
    @Volatile
    var protectEnabled = false
}
