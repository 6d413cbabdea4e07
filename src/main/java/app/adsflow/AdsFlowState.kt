package app.adsflow

import android.content.res.Resources
import android.graphics.Bitmap
import app.media.MediaStoreImgUtil
import app.stats.EnterReporter

/**
 * State of one run of the ads-flow age feature (DortaDex start -> camera -> edit -> result). The
 * screens hand the images over through here, not through their intents; the result screens clear
 * it in onDestroy.
 */
object AdsFlowState {
    /** The photo taken by the camera or picked from the album; the edit screen shows it. */
    @JvmField
    var selectedImage: Bitmap? = null

    /**
     * What the user framed on the edit screen: the face that is aged. Kept in
     * MediaStoreImgUtil.bitmapCacheTwo, where the result screen reads it back after a failed age.
     */
    var capturedBitmap: Bitmap?
        get() = MediaStoreImgUtil.bitmapCacheTwo
        set(value) { MediaStoreImgUtil.bitmapCacheTwo = value }

    /** The framed photo blurred, laid over a locked age. */
    @JvmField
    var blurredBitmap: Bitmap? = null

    /** Address of the uploaded framed photo, sent with each age request. */
    @JvmField
    var imageUrl: String = ""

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

    // The screens read the same state under these names.
    var sourceData: Bitmap?
        get() = selectedImage
        set(value) { selectedImage = value }
    var resultBitmap: Bitmap?
        get() = capturedBitmap
        set(value) { capturedBitmap = value }
    var sourceBitmap: Bitmap?
        get() = capturedBitmap
        set(value) { capturedBitmap = value }
    var originalBitmap: Bitmap?
        get() = blurredBitmap
        set(value) { blurredBitmap = value }
    var coverBitmap: Bitmap?
        get() = blurredBitmap
        set(value) { blurredBitmap = value }
    var savedPath: String
        get() = imageUrl
        set(value) { imageUrl = value }
    var sourcePath: String
        get() = imageUrl
        set(value) { imageUrl = value }
    val isNormal: Boolean
        get() = fromNormalPlan
    var lastEnterType: EnterReporter.EnterType
        get() = enterType
        set(value) { enterType = value }
    var switchChecked: Boolean
        get() = adsEnabled
        set(value) { adsEnabled = value }
    var processed: Boolean
        get() = isStarted
        set(value) { isStarted = value }

    /** dp to whole pixels, rounded, on the system display metrics. */
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
