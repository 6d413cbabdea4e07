/*
 * Leaves every callback to subclasses and adds only a mutable reward flag.
 */
package admob

import com.google.android.gms.ads.FullScreenContentCallback

/**
 * 激励视频的全屏回调：[rewarded] 在用户看完视频、获得奖励时置为 true。
 */
abstract class FullScreenCallback : FullScreenContentCallback() {
    var rewarded = false
}
