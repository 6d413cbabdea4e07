package app.scene

import android.graphics.Bitmap
import app.resource2.SceneInfo
import app.resource2.SceneResource
import app.themestore.ThemeCategory
import app.themestore.ThemeGroup

// The scene model's parts under the names the scene code reads them by.

/** The background of a scene (its bitmap is the colour, gradient or picture behind the person). */
val SceneResource.bgMask: SceneInfo? get() = sceneInfo

val SceneResource.sceneData: SceneInfo? get() = sceneInfo

val SceneInfo.bitmap: Bitmap? get() = bgBitmap

val SceneInfo.backgroundBitmap: Bitmap? get() = bgBitmap

val SceneInfo.foregroundBitmap: Bitmap? get() = fgBitmap

val SceneInfo.personRect get() = personInfo

val SceneResource.id: String get() = resourceId

/** The downloadable scene groups of the store. */
val ThemeGroup.categories: ArrayList<ThemeCategory> get() = children

/**
 * On subscribing: every downloadable scene row is refilled, so the VIP badges go.
 */
class SubscriptionObserver(private val fragment: SceneFragment, private val type: Int) : androidx.lifecycle.Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (!value) return
        fragment.viewModel.themeRepository.categories.forEachIndexed { index, category ->
            val adapter = fragment.itemAdapters.getOrNull(index) ?: return@forEachIndexed
            adapter.setItems(category.children)
            adapter.notifyDataSetChanged()
        }
    }
}
