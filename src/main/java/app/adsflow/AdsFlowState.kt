package app.adsflow

import android.graphics.Bitmap
import app.stats.EnterReporter

/**
 * State of one run of the ads-flow age feature (DortaDex start -> camera -> edit -> result). The
 * screens hand the images over through here, not through their intents; the result screens clear
 * it in onDestroy. The face the user framed on the edit screen is kept in
 * MediaStoreImgUtil.bitmapCacheTwo, where the result screen reads it back after a failed age.
 */
object AdsFlowState {
    /** The photo taken by the camera or picked from the album; the edit screen shows it. */
    @JvmField
    var sourceData: Bitmap? = null

    /** The framed photo blurred, laid over a locked age. */
    @JvmField
    var coverBitmap: Bitmap? = null

    /** Address of the uploaded framed photo, sent with each age request. */
    @JvmField
    var savedPath: String = ""

    /** Whether the subscribe page that opened the flow was the "normal plan" page. */
    @JvmField
    var fromNormalPlan: Boolean = false

    /** Entry the flow was started from; decides "first"/"nofirst" in events and where back goes. */
    @JvmField
    var enterType: EnterReporter.EnterType = EnterReporter.EnterType.First

    /** Result-screen switch: when on, picking a locked age starts the reward ad at once. */
    @JvmField
    var adsEnabled: Boolean = false

    /** Set once the flow has gone past its start page. */
    @JvmField
    var isStarted: Boolean = false
}
