/*
 * Holds state for the time-machine result screen and turns an image URL into a processed bitmap.
 * applyTimeMachine asks GraphicsApi for a result, downloads the returned URL through Glide at the
 * requested size, and maps server codes to exceptions. unlockedLiveData and unlockedMap record ad
 * unlocks, which UnlockAdCallback writes.
 */
package app.result

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import app.common.LogUtils
import app.context.AppContext
import face.MultipleFaceException
import face.NoFaceException
import app.event.EventLiveData
import app.themestore.EditFeatureType
import app.themestore.ThemeGroup
import app.themestore.ThemeStoreHelper
import com.bumptech.glide.Glide
import network.GraphicsApi
import network.ServerOverride
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class TimeMachineResultViewModel : ViewModel() {

    val unlockedLiveData = EventLiveData<Boolean>()
    /**
     * Maps a theme item id to its unlocked flag. UnlockAdCallback sets an entry to true after a
     * rewarded ad, using key -1 when the item or its id is missing.
     */
    val unlockedMap = ConcurrentHashMap<Int, Boolean>()
    /**
     * Computed once, on first access. It takes the cached TIME_MACHINE group, or an empty group
     * with id 0 when the cache has none. Later changes to the cache are not picked up.
     */
    val defaultResultLazy by lazy {
        ThemeStoreHelper.itemCache[EditFeatureType.TIME_MACHINE] ?: ThemeGroup(
            0, "", ArrayList()
        )
    }


    suspend fun applyTimeMachine(width: Int, height: Int, imageUrl: String, type: Int): Bitmap {
        val apiResponse = GraphicsApi.fetchGraphics(imageUrl, type)
        // Everything inside runs synchronously, so the continuation is resumed exactly once, with
        // either the bitmap or an exception.
        return suspendCoroutine { continuation ->
            when (apiResponse.code) {
                0 -> {
                    try {
                        // A null data or URL makes !! throw NullPointerException, and the catch
                        // below turns it into a failed resume. get() blocks the calling thread
                        // until Glide delivers the bitmap.
                        val load = Glide.with(AppContext.get())
                            .asBitmap()
                            .load(ServerOverride.rewrite(apiResponse.data?.url!!))
                        val stylishFaceBitmap =
                            load.submit(width, height).get()
                        continuation.resume(stylishFaceBitmap)
                    } catch (e: Exception) {
                        LogUtils.log("TimeMachineResultViewModel", e.toString())
                        continuation.resumeWithException(e)
                    }
                }

                // Code 4007 becomes NoFaceException and 4008 becomes MultipleFaceException. Any
                // other non-zero code fails with a generic exception that carries the code and the
                // message.
                4007 -> {
                    LogUtils.log("TimeMachineResultViewModel", "Could not detect face: No face")
                    continuation.resumeWithException(NoFaceException("Could not detect face: No face"))
                }

                4008 -> {
                    LogUtils.log("TimeMachineResultViewModel", "Could not detect face: Multiple face")
                    continuation.resumeWithException(MultipleFaceException("Could not detect face: Multiple face"))
                }

                else -> {
                    LogUtils.log("TimeMachineResultViewModel", "Error ${apiResponse.code}, ${apiResponse.message}")
                    continuation.resumeWithException(Exception("Error ${apiResponse.code}, ${apiResponse.message}"))
                }
            }

        }
    }


}
