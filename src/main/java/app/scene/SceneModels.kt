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
