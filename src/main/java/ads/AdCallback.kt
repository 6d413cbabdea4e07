/*
 * The methods take no arguments, so the receiver must know which ad fired.
 */
package ads

/**
 * Facebook广告展示后的事件回调：点击、展示（attach）、关闭（detach）。
 */
interface AdCallback {
    fun onAdClicked()
    fun onAdAttached()
    fun onAdDetached()
}
