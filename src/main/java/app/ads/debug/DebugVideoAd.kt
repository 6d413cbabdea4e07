/*
 * Stateless debug video ad; its nested listener carries click, show, complete and close events
 * from the playback activity.
 */
package app.ads.debug

class DebugVideoAd {

    interface DebugVideoAdListener {
        fun onClick()
        fun onComplete()
        fun onShow()
        fun onClose()
    }

    override fun toString(): String {
        return "DebugVideoAd(title='测试视频广告', duration=120000, adContent='测试点击视频广告')"
    }
}
