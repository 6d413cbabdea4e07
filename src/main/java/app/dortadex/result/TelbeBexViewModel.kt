/*
 * Holds the reward and unlock state shared by the result screen's click handlers. It also provides
 * the time-machine theme group and turns an uploaded image plus an age into a rendered bitmap.
 */
package app.dortadex.result

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import app.themestore.EditFeatureType
import app.themestore.ThemeGroup
import app.themestore.ThemeStoreHelper
import com.bumptech.glide.Glide
import network.GraphicsApi
import network.ServerOverride
import app.context.AppContext
import app.event.EventLiveData
import app.common.LogUtils
import face.MultipleFaceException
import face.NoFaceException
import java.util.concurrent.ConcurrentHashMap

class TelbeBexViewModel :
    ViewModel() {
    /**
     * This is set to true by RewardedAdListener once a rewarded ad finishes. SaveClickHandler2
     * reads it as a screen-wide unlock.
     */
    val rewardedState = EventLiveData<Boolean>()
    /**
     * Maps theme item ids to an unlocked flag. Id -1 stands for "no selection".
     */
    val unlockedTemplates = ConcurrentHashMap<Int, Boolean>()

    // 缓存主题详情
    private val timeMachineConfigLazy = lazy {
        val cachedThemeGroup = ThemeStoreHelper
            .itemCache[EditFeatureType.TIME_MACHINE]
        // This is read once, on first access, and then kept, so later changes to the cache are not
        // seen. An empty group with id 0 stands in when nothing is cached.
        cachedThemeGroup ?: ThemeGroup(id = 0, name = "", children = arrayListOf())
    }

    val resourceData: ThemeGroup
        get() = timeMachineConfigLazy.value

    /**
     * This suspend function has two steps. First a server call: code 0 continues, 4008 throws
     * MultipleFaceException, 4007 throws NoFaceException, and any other code throws a generic
     * Exception. Then the result URL, after ServerOverride.rewrite, is loaded through Glide at
     * width×height. Glide's get blocks the current thread until the image arrives.
     */
    suspend fun applyTimeMachine(
        width: Int,
        height: Int,
        imagePath: String,
        age: Int
    ): Bitmap {
        val response = GraphicsApi.fetchGraphics(imagePath, age)
        val bitmap: Bitmap
        when (response.code) {
            0 -> {}
            4008 -> {
                val msg = "Could not detect face: Multiple face"
                LogUtils.log(TAG, msg)
                throw MultipleFaceException(msg)
            }
            4007 -> {
                val msg = "Could not detect face: No face"
                LogUtils.log(TAG, msg)
                throw NoFaceException(msg)
            }
            else -> {
                val msg = "Error ${response.code}, ${response.message}"
                LogUtils.log(TAG, msg)
                throw Exception(msg)
            }
        }

        try {
            // A response with no data or url fails inside this try through !!. That error is
            // logged and rethrown just like a load failure.
            bitmap = Glide
                .with(AppContext.get())
                .asBitmap()
                .load(ServerOverride.rewrite(response.data?.url!!))
                .submit(width, height)
                .get()
        } catch (e: Exception) {
            LogUtils.log(TAG, e.toString())
            throw e
        }

        return bitmap
    }

    companion object {
        private const val TAG = "TelbeBexViewModel"
    }
}
