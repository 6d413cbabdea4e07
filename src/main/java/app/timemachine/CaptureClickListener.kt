/*
 * Handles the confirm tap on the edit screen by snapshotting the photo view into a bitmap kept in
 * AppCache, calling show() on the activity's view model value, then blurring, face-checking and
 * uploading the snapshot on an IO coroutine. On success the upload URL is stored in AppCache
 * before the result screen starts. Each failure kind is logged and mapped to its own hint, posted
 * on the main thread, and dismiss() runs on every path.
 */
package app.timemachine

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import app.analytics.AnalyticsEvent
import app.cache.AppCache
import app.detector.FaceDetector
import app.exception.MultiFaceException
import app.exception.NoFaceException
import app.monitor.Logger
import app.oss.AliyunOssUtil
import com.android.billingclient.api.e0_2
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.telnovan.cam.age.edit.TimeMachineEditActivity
import com.telnovan.cam.age.result.TimeMachineResultActivity
import com.telnovan.cam.cartoon.R
import com.telnovan.cam.widget.photoview.PhotoView
import jp.wasabeef.glide.transformations.BlurTransformation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lb.i_2

class CaptureClickListener(private val activity: TimeMachineEditActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        i_2.k(AnalyticsEvent(adEvent = "c000_old_confirm_cli", type = "2", testGroup = activity.testGroup))
        val photoView = activity.findViewById<PhotoView>(com.telnovan.cam.R.id.photoview)
        // RGB_565 stores no alpha at two bytes per pixel, and the bitmap takes the view's current
        // size, so a view with zero width or height makes createBitmap throw.
        val createBitmap = Bitmap.createBitmap(
            photoView.width,
            photoView.height,
            Bitmap.Config.RGB_565
        )
        photoView.draw(Canvas(createBitmap))
        // Stored before the coroutine starts, because the coroutine reads the snapshot back from
        // the cache rather than capturing it.
        AppCache.sourceBitmap = createBitmap
        activity.viewModel.value.show()
        activity.launch(Dispatchers.IO) {
            try {
                val bitmap = AppCache.sourceBitmap!!
                // The blocking get() runs on the IO dispatcher, and SIZE_ORIGINAL keeps the
                // blurred copy at the snapshot's dimensions.
                AppCache.blurredBitmap =
                    Glide.with(activity).asBitmap().load(bitmap)
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 3)))
                        .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get()
                // Runs after blurring, so blurredBitmap is already set even when the face check
                // fails.
                FaceDetector.checkExceptionOrNot(bitmap)
                var imageUrl: String? = null
                // Upload exceptions are swallowed so that a thrown error and a null URL both end
                // up as the same generic exception.
                try {
                    imageUrl = AliyunOssUtil.uploadBitmap(sourceBitmap = bitmap)
                } catch (e: Exception) {
                    // an upload failure is reported by the null check below
                }
                if (imageUrl == null) {
                    throw Exception("OSS Upload Error")
                }
                AppCache.uploadedUrl = imageUrl
                TimeMachineResultActivity.start(activity)
            } catch (e: NoFaceException) {
                Logger.writeLog(tag = "TimeMachineEditActivity", message = e.message.toString())
                i_2.k(AnalyticsEvent(adEvent = "f000_old_process_show", status = "3", rationale = e.message))
                launch(Dispatchers.Main) {
                    e0_2.v(activity, activity.getString(R.string.no_face_hint), 0, 2)
                }
            } catch (e: MultiFaceException) {
                Logger.writeLog(tag = "TimeMachineEditActivity", message = e.message.toString())
                i_2.k(AnalyticsEvent(adEvent = "f000_old_process_show", status = "2", rationale = e.message))
                launch(Dispatchers.Main) {
                    e0_2.v(activity, activity.getString(R.string.multi_face_hint), 0, 2)
                }
            } catch (e: Exception) {
                Logger.writeLog(tag = "TimeMachineEditActivity", message = e.message.toString())
                i_2.k(AnalyticsEvent(adEvent = "f000_old_process_show", status = "3", rationale = e.message))
                launch(Dispatchers.Main) {
                    e0_2.v(
                        activity,
                        activity.getString(R.string.resource_error_hint),
                        0,
                        2
                    )
                }
            } finally {
                // The finally block also runs on success, so dismiss() is posted after the result
                // activity has been started.
                launch(Dispatchers.Main) {
                    activity.viewModel.value.dismiss()
                }
            }
        }
    }
}
