/*
 * Asks GraphicsApi to age the face in an image to a target age. On success it downloads the
 * returned result URL into a Bitmap through Glide. Each non-zero error code and each download
 * failure is logged under TAG and then thrown to the caller, which must call from a coroutine.
 */
package app.timemachine2

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import app.model3.AgeModifyResp
import app.monitor.Logger
import app.themestore.ItemType
import app.themestore.ThemeGroup
import app.themestore.ThemeStoreHelper
import com.bumptech.glide.Glide
import com.google.android.play.core.assetpacks.c2_2
import exception.MultipleFacesException
import exception.NoFaceException
import network.GraphicsApi
import ui.state.ThreadSafeLiveData
import java.util.concurrent.ConcurrentHashMap

class TimeMachineResultViewModel: ViewModel() {
    var pendingFlags = ConcurrentHashMap<Int, Boolean>()

    var successState = ThreadSafeLiveData<Boolean>()

    private val defaultConfig: ThemeGroup by lazy {
        ThemeStoreHelper.themeGroups[ItemType.TIME_MACHINE] ?: ThemeGroup(0, "", arrayListOf())
    }

    /**
     * 时光机相关逻辑
     */
    suspend fun applyTimeMachine(
        height: Int, width: Int,
        imagePath: String,
        targetAge: Int
    ): Bitmap {
        // Error code 0 means success. Any other code goes to the when below.
        val resp = GraphicsApi.getFaceAging(imagePath, targetAge);
        if (resp.errorCode == 0) {
            try {
                // submit(width, height).get() blocks until Glide decodes the image at that size. A
                // null data object or resultUrl fails the !! check inside the try, so it is logged
                // and rethrown like a download error.
                return Glide.with(c2_2.l())
                    .asBitmap()
                    .load((resp.data as AgeModifyResp?)?.resultUrl!!)
                    .submit(width, height).get()
            } catch (exception: Exception) {
                Logger.writeLog(TAG, exception.toString())
                throw exception
            }
        } else{
            // 4007 and 4008 map to typed face-detection exceptions so that callers can tell them
            // apart.
            when(resp.errorCode) {
                4007 -> {
                    val msg = "Could not detect face: No face"
                    Logger.writeLog(TAG, msg)
                    throw NoFaceException(msg)
                }
                4008 -> {
                    val msg = "Could not detect face: Multiple face"
                    Logger.writeLog(TAG, msg)
                    throw MultipleFacesException(msg)
                }
                else -> {
                    // For example, code 500 with the message "busy" gives "Error 500, busy" in a
                    // plain Exception.
                    val msg = "Error ${resp.errorCode}, ${resp.errorMessage}"
                    Logger.writeLog(TAG, msg)
                    throw Exception(msg)
                }
            }
        }
    }

    private companion object {
        const val TAG = "TimeMachineResultViewModel"
    }
}
