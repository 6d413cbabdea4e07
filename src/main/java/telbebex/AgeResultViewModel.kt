/*
 * Holds state for the aging result screen and turns a photo into an aged bitmap. applyTimeMachine
 * asks GraphicsApi for a face-aging result. It turns the result's error code into a face exception
 * or a generic exception, or on success downloads the result URL with Glide at the requested size.
 * unlockResult and unlockedMap are written by UnlockRewardCallback after a rewarded ad, and
 * unlockedMap is a ConcurrentHashMap.
 */
package telbebex

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import com.bumptech.glide.Glide
import com.google.android.play.core.assetpacks.c2_2
import face.MultipleFaceException
import face.NoFaceException
import app.model3.AgeModifyResp
import app.monitor.Logger
import network.GraphicsApi
import ui.state.ThreadSafeLiveData
import app.themestore.ItemType
import app.themestore.ThemeGroup
import app.themestore.ThemeStoreHelper
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

internal class AgeResultViewModel : ViewModel() {
    /**
     * UnlockRewardCallback sets this to true when the rewarded ad reports that it became visible.
     */
    val unlockResult = ThreadSafeLiveData<Boolean>()

    /**
     * Theme item id mapped to whether its result was unlocked by a rewarded ad.
     */
    val unlockedMap: ConcurrentHashMap<Int, Boolean> = ConcurrentHashMap<Int, Boolean>()

    /**
     * Read from ThemeStoreHelper's cache on first access only. If no TIME_MACHINE group is cached
     * at that moment, it falls back to a group with id 0 and no items, and keeps that group even
     * if the cache fills later.
     */
    val timeMachine by lazy { ThemeStoreHelper.groupCache[ItemType.TIME_MACHINE] ?: ThemeGroup(0, "", ArrayList()) }

    suspend fun applyTimeMachine(height: Int, width: Int, imagePath: String, timeMachineId: Int): Bitmap {
        val result = GraphicsApi.getFaceAging(
            imagePath,
            timeMachineId
        )
        // The service call has already returned by this point, so the continuation is resumed once
        // in the same pass: with a bitmap for code 0, or with an exception for every other code.
        return suspendCoroutine {
            when (result.errorCode) {
                // Codes 4007 and 4008 become typed exceptions, so callers can tell "no face" apart
                // from "several faces".
                4007 -> {
                    Logger.writeLog(TAG, "Could not detect face: No face")
                    it.resumeWithException(NoFaceException("Could not detect face: No face"))
                }
                4008 -> {
                    Logger.writeLog(TAG, "Could not detect face: Multiple face")
                    it.resumeWithException(MultipleFaceException("Could not detect face: Multiple face"))
                }
                0 -> {
                    // A missing data object or resultUrl throws from the !!, and a data object of
                    // another type fails the cast. The catch turns either into a failed resume, as
                    // it does for any Glide error.
                    try {
                        val bitmap: Bitmap =
                            Glide.with(c2_2.l())
                                .asBitmap()
                                .load((result.data as AgeModifyResp?)?.resultUrl!!)
                                .submit(width, height)
                                .get()
                        it.resume(bitmap)
                    } catch (e: Exception) {
                        Logger.writeLog(TAG, e.toString())
                        it.resumeWithException(e)
                    }
                }
                else -> {
                    Logger.writeLog(TAG, "Error ${result.errorCode}, ${result.errorMessage}")
                    it.resumeWithException(Exception("Error ${result.errorCode}, ${result.errorMessage}"))
                }
            }
        }
    }

    companion object {
        private const val TAG = "TelbeBexViewModel"
    }
}
