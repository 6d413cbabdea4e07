/*
 * Captures what the photo view currently shows, checks it for a single face and moves the ad flow
 * on to a result screen. On click it renders the view into a bitmap on the calling thread, stores
 * it in MediaStoreImgUtil, shows the activity's progress view model and continues on
 * Dispatchers.IO. There the bitmap is face-checked, blurred into AdsFlowState.coverBitmap and
 * uploaded, and the returned id becomes AdsFlowState.savedPath before a result activity is
 * started. Failures are logged, tracked and toasted, and the finally block schedules dismissal of
 * the progress view on the main thread.
 */
package age.ads.edit

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import app.common.LogUtils
import app.adsflow.AdsFlowState
import app.media.MediaStoreImgUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.telnovan.cam.R
import com.telnovan.cam.cartoon.R as CartoonR
import com.telnovan.cam.subscribe.age.edit.DortaDexEditActivity
import com.telnovan.cam.subscribe.age.result.DortaDexNormalResultActivity
import com.telnovan.cam.subscribe.age.result.TelbeBexActivity
import com.telnovan.cam.widget.photoview.PhotoView
import analytics.AnalyticsEvent
import analytics.Analytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import oss.OssUploader
import android.widget.Toast
import detection.FaceDetector
import jp.wasabeef.glide.transformations.BlurTransformation
import face.MultipleFaceException
import face.NoFaceException

/**
 * Implementing (View) -> Unit lets an instance be passed wherever a click lambda is expected.
 */
class CapturePhotoClick(private val activity: DortaDexEditActivity) : (View) -> Unit {
    override fun invoke(it: View) {
        val photoView: PhotoView = activity.findViewById(R.id.photoview)
        // The bitmap matches the view's current size, so the view must already be laid out,
        // because createBitmap rejects a zero width or height.
        val rgbBitmap = Bitmap.createBitmap(
            photoView.width,
            photoView.height,
            Bitmap.Config.RGB_565
        )
        val canvas = Canvas(rgbBitmap)
        // Drawing the view into the canvas captures exactly what it displays at that moment.
        photoView.draw(canvas)

        // Stored before the background work starts, which reads it back from MediaStoreImgUtil.
        MediaStoreImgUtil.bitmapCacheTwo = rgbBitmap

        // Shown before the background work, and dismissed only from the finally block below.
        activity.viewModelLazy.value.show()
        activity.launch(Dispatchers.IO) {
            var faceId: String? = null
            try {
                val bitmap = MediaStoreImgUtil.bitmapCacheTwo!!
                // Any exception thrown here ends the flow before blurring or upload.
                // NoFaceException and MultipleFaceException each get their own toast.
                FaceDetector.detect(bitmap)

                // The blocking get() is only acceptable because this runs on Dispatchers.IO.
                // SIZE_ORIGINAL keeps the blurred copy at the captured bitmap's dimensions.
                val blurredBitmap = Glide.with(activity)
                    .asBitmap()
                    .load(bitmap)
                    .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 3)))
                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get()
                AdsFlowState.coverBitmap = blurredBitmap

                // Upload failures are swallowed and reported as a missing result
                faceId = try {
                    OssUploader.uploadImage(bitmap = bitmap)
                } catch (e: Exception) {
                    null
                }
                // A missing id is turned into an exception so it reaches the generic handler, with
                // its resource error toast and tracking.
                if (faceId == null) {
                    throw Exception("OSS Upload Error")
                }

                AdsFlowState.savedPath = faceId

                // AdsFlowState.fromNormalPlan decides which result screen follows. Both receive
                // their input through AdsFlowState rather than intent extras.
                if (AdsFlowState.fromNormalPlan) {
                    DortaDexNormalResultActivity.start(activity)
                } else {
                    TelbeBexActivity.start(activity)
                }
            } catch (e: NoFaceException) {
                LogUtils.log("DortaDexEditActivity", e.message.toString())
                Analytics.track(
                    AnalyticsEvent(
                        "f000_adflow_process_show",
                        associatedObj = "3",
                        entrance = e.message
                    )
                )
                launch(Dispatchers.Main) {
                    Toast.makeText(activity, activity.getString(CartoonR.string.no_face_hint), Toast.LENGTH_SHORT).show()
                }
            } catch (e: MultipleFaceException) {
                LogUtils.log("DortaDexEditActivity", e.message.toString())
                Analytics.track(
                    AnalyticsEvent(
                        "f000_adflow_process_show",
                        associatedObj = "2",
                        entrance = e.message
                    )
                )
                launch(Dispatchers.Main) {
                    Toast.makeText(activity, activity.getString(CartoonR.string.multi_face_hint), Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                LogUtils.log("DortaDexEditActivity", e.message.toString())
                Analytics.track(
                    AnalyticsEvent(
                        "f000_adflow_process_show",
                        associatedObj = "3",
                        entrance = e.message
                    )
                )
                launch(Dispatchers.Main) {
                    Toast.makeText(activity, activity.getString(CartoonR.string.resource_error_hint), Toast.LENGTH_SHORT).show()
                }
            } finally {
                // Dismissal is posted to the main thread because the progress view is UI state.
                launch(Dispatchers.Main) {
                    activity.viewModelLazy.value.dismiss()
                }
            }
        }
    }
}
