/*
 * Handles a tap on the edit screen's capture control. It draws the current PhotoView into a
 * bitmap, stores it in AdsFlow and shows the presenter. On the IO dispatcher it then runs
 * FaceChecker, makes a Glide-transformed copy, uploads the original and opens one of two result
 * screens. Each failure is logged, reported as an AnalyticsEvent and shown as a hint on the main
 * thread, and the presenter is dismissed at the end.
 */
package app.subscribe.ageedit

import ads.AdsFlow
import analytics.AnalyticsEvent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.android.billingclient.api.e0_2
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.telnovan.cam.R
import com.telnovan.cam.subscribe.age.edit.DortaDexEditActivity
import com.telnovan.cam.subscribe.age.result.DortaDexNormalResultActivity
import com.telnovan.cam.subscribe.age.result.TelbeBexActivity
import com.telnovan.cam.widget.photoview.PhotoView
import facedetect.FaceChecker
import faceerror.MultiFaceException
import faceerror.NoFaceException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.monitor.Logger
import upload.ImageUploader

class CaptureBitmapClick(private val activity: DortaDexEditActivity) : (View) -> Unit {
    override fun invoke(v: View) {
        val pv = activity.findViewById<PhotoView>(R.id.photoview)
        // RGB_565 takes 2 bytes per pixel with no alpha, so a 1080x1920 view needs 1080*1920*2 =
        // 4,147,200 bytes; a zero width or height makes createBitmap throw here, before any
        // coroutine starts.
        val languageResult = Bitmap.createBitmap(
            pv.width,
            pv.height,
            Bitmap.Config.RGB_565
        )
        val canvas = Canvas(languageResult)
        pv.draw(canvas)
        // The capture is stored in the shared AdsFlow field, and the coroutine reads it back from
        // there rather than using the local.
        AdsFlow.capturedBitmap = languageResult
        activity.presenter.value.show()
        // The face check, the blocking Glide get and the upload all run on the IO dispatcher, off
        // the main thread.
        activity.launch(Dispatchers.IO) {
            try {
                val bitmap = AdsFlow.capturedBitmap!!
                // Throws NoFaceException or MultiFaceException when the photo is not usable
                FaceChecker.check(bitmap)
                // SIZE_ORIGINAL keeps the source dimensions, and get blocks this thread until the
                // transformed copy is ready.
                AdsFlow.processedBitmap = Glide.with(activity)
                    .asBitmap()
                    .load(bitmap)
                    .apply(
                        RequestOptions.bitmapTransform(
                            ya.b_2(
                                25,
                                3
                            ))
                    )
                    .submit(
                        Target.SIZE_ORIGINAL,
                        Target.SIZE_ORIGINAL
                    )
                    .get()
                // An upload exception is swallowed, so it and a null result both end in the error
                // below, which the generic catch turns into the resource error hint.
                var url: String? = null
                try {
                    url = ImageUploader.upload(bitmap = bitmap)
                } catch (ignored: Exception) {

                }
                if (url == null) {
                    throw Exception("OSS Upload Error")
                }
                AdsFlow.resultUrl = url
                // resultUrl is already set when either screen is started.
                if (AdsFlow.useNormalResult) {
                    DortaDexNormalResultActivity.start(activity)
                } else {
                    TelbeBexActivity.start(activity)
                }
            } catch (e: NoFaceException) {
                // The face exception catches must stay ahead of the Exception catch, which would
                // otherwise take them; no face reports type 3, like generic errors, and several
                // faces report type 2.
                Logger.Companion.writeLog("DortaDexEditActivity", e.message.toString())
                lb.i_2.k(AnalyticsEvent("f000_adflow_process_show", type = "3", error = e.message))
                // The hint is posted from a child coroutine on Dispatchers.Main, because this code
                // runs on an IO thread.
                launch(Dispatchers.Main) {
                    e0_2.v(
                        activity,
                        activity.getString(com.telnovan.cam.cartoon.R.string.no_face_hint)
                    )
                }
            } catch (e: MultiFaceException) {
                Logger.Companion.writeLog("DortaDexEditActivity", e.message.toString())
                lb.i_2.k(AnalyticsEvent("f000_adflow_process_show", type = "2", error = e.message))
                launch(Dispatchers.Main) {
                    e0_2.v(
                        activity,
                        activity.getString(com.telnovan.cam.cartoon.R.string.multi_face_hint)
                    )
                }
            } catch (e: Exception) {
                Logger.Companion.writeLog("DortaDexEditActivity", e.message.toString())
                lb.i_2.k(AnalyticsEvent("f000_adflow_process_show", type = "3", error = e.message))
                launch(Dispatchers.Main) {
                    e0_2.v(
                        activity,
                        activity.getString(com.telnovan.cam.cartoon.R.string.resource_error_hint)
                    )
                }
            } finally {
                // The presenter is dismissed on the main thread after success and after every
                // caught failure.
                launch(Dispatchers.Main) {
                    activity.presenter.value.dismiss()
                }
            }
        }
    }

}
