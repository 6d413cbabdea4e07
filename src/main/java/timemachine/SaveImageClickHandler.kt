/*
 * Captures what the photo view currently shows into a bitmap, then on a background coroutine makes
 * a blurred copy, runs face detection and uploads the image, opening the result screen once the
 * upload returns a path. The bitmaps and the saved path are passed through shared fields on
 * MediaStoreImgUtil. A progress presenter is shown before the work starts and is dismissed on the
 * main thread in the finally block, whatever the outcome. Each failure is logged, tracked with an
 * analytics event and reported with a toast.
 */
package timemachine

import android.widget.Toast
import analytics.AnalyticsEvent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import app.common.LogUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions.bitmapTransform
import jp.wasabeef.glide.transformations.BlurTransformation
import com.telnovan.cam.R
import com.telnovan.cam.age.edit.TimeMachineEditActivity
import com.telnovan.cam.age.result.TimeMachineResultActivity
import com.telnovan.cam.widget.photoview.PhotoView
import detection.FaceDetector
import face.MultipleFaceException
import face.NoFaceException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.media.MediaStoreImgUtil
import oss.OssUploader
import analytics.Analytics

class SaveImageClickHandler(private val activity: TimeMachineEditActivity) : (View) -> Unit {

    override fun invoke(view: View) {
        Analytics.track(
            AnalyticsEvent(
                "c000_old_confirm_cli", "2", entrance = activity.entrySource
            )
        )

        val photoView = activity.findViewById<PhotoView>(R.id.photoview)
        // The bitmap is sized to the view's current width and height, so it holds exactly what the
        // view draws on screen, including any zoom or pan.
        val bitmap =
            Bitmap.createBitmap(photoView.width, photoView.height, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        photoView.draw(canvas)

        // Stored before launching; the background block reads it back from MediaStoreImgUtil.bitmapCacheTwo.
        MediaStoreImgUtil.bitmapCacheTwo = bitmap
        activity.presenter.value.show()
        activity.launch(Dispatchers.IO) {
            try {
                val bitmap: Bitmap = MediaStoreImgUtil.bitmapCacheTwo!!
                // Int.MIN_VALUE for both sizes is the value Glide takes as the original size, and
                // get() blocks until the result is ready, which is acceptable here because the
                // block runs on the IO dispatcher.
                MediaStoreImgUtil.bitmapCacheThree = Glide.with(activity).asBitmap().load(bitmap)
                    .apply(bitmapTransform(BlurTransformation(25, 3)))
                    .submit(Int.MIN_VALUE, Int.MIN_VALUE).get()
                // If detection throws, the upload is skipped; NoFaceException and
                // MultipleFaceException each get their own hint below.
                FaceDetector.detect(bitmap)
                // An upload failure becomes null, so it follows the same path as a missing result:
                // the thrown exception below lands in the generic catch and shows the resource
                // error hint.
                val result = try {
                    OssUploader.uploadImage(bitmap = bitmap)
                } catch (e: Exception) {
                    null
                }
                result?.apply {
                    MediaStoreImgUtil.savedPath = this
                    TimeMachineResultActivity.start2(activity)
                } ?: throw Exception("OSS Upload Error")
            } catch (e: NoFaceException) {
                LogUtils.log("TimeMachineEditActivity", e.message.toString())
                Analytics.track(
                    AnalyticsEvent(
                        "f000_old_process_show", associatedObj = "3", entrance = e.message
                    )
                )
                // Toasts are posted to the main dispatcher because this block runs on IO.
                launch(Dispatchers.Main) {
                    Toast.makeText(activity, activity.getString(com.telnovan.cam.cartoon.R.string.no_face_hint), Toast.LENGTH_SHORT).show()
                }
            } catch (e: MultipleFaceException) {
                LogUtils.log("TimeMachineEditActivity", e.message.toString())
                Analytics.track(
                    AnalyticsEvent(
                        "f000_old_process_show", associatedObj = "2", entrance = e.message
                    )
                )
                launch(Dispatchers.Main) {
                    Toast.makeText(activity, activity.getString(com.telnovan.cam.cartoon.R.string.multi_face_hint), Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                // Uses the same associatedObj "3" as the no-face case, so the two are told apart
                // only by the message.
                LogUtils.log("TimeMachineEditActivity", e.message.toString())
                Analytics.track(
                    AnalyticsEvent(
                        "f000_old_process_show",
                        associatedObj = "3",
                        entrance = e.message
                    )
                )
                launch(Dispatchers.Main) {
                    Toast.makeText(activity, activity.getString(com.telnovan.cam.cartoon.R.string.resource_error_hint), Toast.LENGTH_SHORT).show()
                }
            } finally {
                // Dismissal runs on every path, success included, so the progress presenter never
                // stays on screen.
                launch(Dispatchers.Main) {
                    activity.presenter.value.dismiss()
                }
            }
        }
    }
}
