/*
 * Holds the built-in color and gradient background choices and maps every choice's id to a group
 * number and a position within that group. Construction decodes all bundled color and gradient
 * bitmaps and reads the cached scene group. It then numbers the groups in order: colors are 0,
 * gradients are 1, and each scene group counts up from 2. updateLayerMatrix scales a person
 * rectangle from bitmap pixels to the shown background and fits the target rectangle's aspect
 * inside it. It then writes a translate and a scale into the controller that the GL view keeps
 * under "layer_mask_bitmap". colorList and gradientList hand out fresh copies of the item lists
 * without null entries.
 */
package cartoon

import app.context.AppContext

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF
import androidx.lifecycle.ViewModel
import app.art.ArtSession
import app.resource2.PersonInfo
import app.resource2.SceneInfo
import app.resource2.SceneResource
import app.themestore.EditFeatureType
import app.themestore.ThemeGroup
import app.themestore.ThemeStoreHelper
import com.telnovan.cam.cartoon.R
import com.telnovan.cam.edit.view.EditActivity
import jp.co.cyberagent.android.gpuimage.GLXSurfaceView
import edit.cartoon.TouchZoomController

class CartoonViewModel : ViewModel() {
    /**
     * Only used for viewWidth and viewHeight, which center the background in updateLayerMatrix.
     */
    private val repository = ArtSession.getInstance()
    /**
     * Maps a group number to its starting index. Init stores 0 for the color and gradient groups
     * and for each scene group with at least one child; empty scene groups get no entry.
     */
    val indexByGroup = mutableMapOf<Int, Int>()
    /**
     * Maps a resource id to a (group, position) pair, e.g. color_1 → (0,0), gradient_0 → (1,1),
     * and the second theme of the first scene group → (2,1). If an id appears twice, the pair
     * written last wins.
     */
    val resourceIndexes = mutableMapOf<Any, Pair<Int, Int>>()
    val tagByIndex = mutableMapOf<Pair<Int, Int>, String>()
    /**
     * Paired by position with colorIdList, just as gradientItems is with gradientIdList.
     */
    private val colorItems: ArrayList<SceneResource?>
    private val colorIdList: ArrayList<String>
    private val gradientItems: ArrayList<SceneResource?>
    private val gradientIdList: ArrayList<String>

    /**
     * Must stay declared above init, because Kotlin runs property initializers and init blocks in
     * source order and init reads scene. With nothing cached, the fallback group has no children,
     * so no scene groups get indexed.
     */
    private val sceneLazy = lazy {
        ThemeStoreHelper.itemCache[EditFeatureType.SCENE] ?: ThemeGroup(0, "", arrayListOf())
    }
    val scene: ThemeGroup get() = sceneLazy.value

    init {
        val resources = AppContext.get().resources
        // Every bitmap is decoded right here, on the thread that constructs the ViewModel, and
        // stays referenced for as long as this object lives.
        colorItems = arrayListOf(
            SceneResource("color_1", SceneInfo().apply {
                bgBitmap =
                    BitmapFactory.decodeResource(resources, R.mipmap.color_1)
            }),
            SceneResource("color_0", SceneInfo().apply {
                bgBitmap =
                    BitmapFactory.decodeResource(resources, R.mipmap.color_0)
            }),
            SceneResource("color_2", SceneInfo().apply {
                bgBitmap =
                    BitmapFactory.decodeResource(resources, R.mipmap.color_2)
            }),
            SceneResource("color_3", SceneInfo().apply {
                bgBitmap =
                    BitmapFactory.decodeResource(resources, R.mipmap.color_3)
            }),
            SceneResource("color_4", SceneInfo().apply {
                bgBitmap =
                    BitmapFactory.decodeResource(resources, R.mipmap.color_4)
            }),
            SceneResource("color_5", SceneInfo().apply {
                bgBitmap =
                    BitmapFactory.decodeResource(resources, R.mipmap.color_5)
            }),
            SceneResource("color_6", SceneInfo().apply {
                bgBitmap =
                    BitmapFactory.decodeResource(resources, R.mipmap.color_6)
            }),
            SceneResource("color_7", SceneInfo().apply {
                bgBitmap =
                    BitmapFactory.decodeResource(resources, R.mipmap.color_7)
            }),
            SceneResource("color_8", SceneInfo().apply {
                bgBitmap =
                    BitmapFactory.decodeResource(resources, R.mipmap.color_8)
            }),
            SceneResource("color_9", SceneInfo().apply {
                bgBitmap =
                    BitmapFactory.decodeResource(resources, R.mipmap.color_9)
            }),
            SceneResource("color_10", SceneInfo().apply {
                bgBitmap =
                    BitmapFactory.decodeResource(resources, R.mipmap.color_10)
            }),
            SceneResource("color_11", SceneInfo().apply {
                bgBitmap =
                    BitmapFactory.decodeResource(resources, R.mipmap.color_11)
            }),
            SceneResource("color_12", SceneInfo().apply {
                bgBitmap =
                        BitmapFactory.decodeResource(resources, R.mipmap.color_12)
            }),
            SceneResource("color_13", SceneInfo().apply {
                bgBitmap =
                        BitmapFactory.decodeResource(resources, R.mipmap.color_13)
            }),
            SceneResource("color_14", SceneInfo().apply {
                bgBitmap =
                        BitmapFactory.decodeResource(resources, R.mipmap.color_14)
            }),
            SceneResource("color_15", SceneInfo().apply {
                bgBitmap =
                        BitmapFactory.decodeResource(resources, R.mipmap.color_15)
            }),
            SceneResource("color_16", SceneInfo().apply {
                bgBitmap =
                        BitmapFactory.decodeResource(resources, R.mipmap.color_16)
            }),
            SceneResource("color_17", SceneInfo().apply {
                bgBitmap =
                        BitmapFactory.decodeResource(resources, R.mipmap.color_17)
            }),
            SceneResource("color_18", SceneInfo().apply {
                bgBitmap =
                        BitmapFactory.decodeResource(resources, R.mipmap.color_18)
            }),
            SceneResource("color_19", SceneInfo().apply {
                bgBitmap =
                        BitmapFactory.decodeResource(resources, R.mipmap.color_19)
            }),
            SceneResource("color_20", SceneInfo().apply {
                bgBitmap =
                        BitmapFactory.decodeResource(resources, R.mipmap.color_20)
            }),
            SceneResource("color_21", SceneInfo().apply {
                bgBitmap =
                        BitmapFactory.decodeResource(resources, R.mipmap.color_21)
            }),
            SceneResource("color_22", SceneInfo().apply {
                bgBitmap =
                        BitmapFactory.decodeResource(resources, R.mipmap.color_22)
            }),
            SceneResource("color_23", SceneInfo().apply {
                bgBitmap =
                        BitmapFactory.decodeResource(resources, R.mipmap.color_23)
            }),
        )
        // Must list ids in exactly the order of colorItems, since init reads colorIdList[index]
        // for each item. A shorter list would throw IndexOutOfBoundsException.
        colorIdList = arrayListOf(
            "color_1", "color_0", "color_2", "color_3", "color_4", "color_5", "color_6", "color_7",
            "color_8", "color_9", "color_10", "color_11", "color_12", "color_13", "color_14", "color_15",
            "color_16", "color_17", "color_18", "color_19", "color_20", "color_21", "color_22", "color_23",
        )
        gradientItems = arrayListOf(
            SceneResource("gradient_1", SceneInfo().apply {
                bgBitmap =
                    BitmapFactory.decodeResource(resources, R.mipmap.gradient_1)
            }),
            SceneResource("gradient_0", SceneInfo().apply {
                bgBitmap =
                    BitmapFactory.decodeResource(resources, R.mipmap.gradient_0)
            }),
            SceneResource("gradient_2", SceneInfo().apply {
                bgBitmap =
                    BitmapFactory.decodeResource(resources, R.mipmap.gradient_2)
            }),
            SceneResource("gradient_3", SceneInfo().apply {
                bgBitmap =
                    BitmapFactory.decodeResource(resources, R.mipmap.gradient_3)
            }),
            SceneResource("gradient_4", SceneInfo().apply {
                bgBitmap =
                    BitmapFactory.decodeResource(resources, R.mipmap.gradient_4)
            }),
            SceneResource("gradient_5", SceneInfo().apply {
                bgBitmap =
                    BitmapFactory.decodeResource(resources, R.mipmap.gradient_5)
            }),
            SceneResource("gradient_6", SceneInfo().apply {
                bgBitmap =
                    BitmapFactory.decodeResource(resources, R.mipmap.gradient_6)
            }),
            SceneResource("gradient_7", SceneInfo().apply {
                bgBitmap =
                    BitmapFactory.decodeResource(resources, R.mipmap.gradient_7)
            }),
            SceneResource("gradient_8", SceneInfo().apply {
                bgBitmap =
                    BitmapFactory.decodeResource(resources, R.mipmap.gradient_8)
            }),
            SceneResource("gradient_9", SceneInfo().apply {
                bgBitmap =
                    BitmapFactory.decodeResource(resources, R.mipmap.gradient_9)
            }),
        )
        gradientIdList = arrayListOf(
            "gradient_1", "gradient_0", "gradient_2", "gradient_3", "gradient_4", "gradient_5",
            "gradient_6", "gradient_7", "gradient_8", "gradient_9",
        )

        // create position index
        // position cache

        var i = 0
        // i++ stores under the old value and then advances, so color pairs use group i - 1 = 0,
        // gradient pairs use 1, and scene groups start at 2.
        indexByGroup[i++] = 0
        colorItems.forEachIndexed { index, item ->
            resourceIndexes[colorIdList[index]] = Pair(i - 1, index)
        }
        indexByGroup[i++] = 0
        gradientItems.forEachIndexed { index, item ->
            resourceIndexes[gradientIdList[index]] = Pair(i - 1, index)
        }
        // scene groups follow the color and gradient groups
        scene.children.forEach {
            // index is 0 only on the first child, so the null check fills the entry once per
            // group. i still advances after an empty group, so a scene group's number always
            // equals its position in scene.children plus 2.
            it.children.forEachIndexed { index, theme ->
                if (indexByGroup[i] == null) {
                    indexByGroup[i] = index
                }
                resourceIndexes[theme.id] = Pair(i, index)
            }
            i++
        }
    }

    /**
     * width and height are the shown background size in view pixels. targetRect is the layer's own
     * content rectangle, whose aspect ratio gets fitted into the person box.
     */
    fun updateLayerMatrix(
        activity: EditActivity?,
        bgBitmap: Bitmap,
        targetRect: RectF,
        personInfo: PersonInfo?,
        width: Int,
        height: Int,
        isStretchHeight: Boolean,
    ) {
        // A null personInfo puts the box at the origin and sizes it by width and height before
        // scaling.
        val personX = personInfo?.x?.toFloat() ?: 0f
        val personY = personInfo?.y?.toFloat() ?: 0f
        val personWidth = personInfo?.width?.toFloat() ?: width.toFloat()
        val personHeight = personInfo?.height?.toFloat() ?: height.toFloat()

        // Centers the background along the stretched axis. height / 2 is integer division; e.g.
        // viewHeight 1920 and height 1081 give 960 - 540 = 420.
        val (bgStartX, bgStartY) = if (isStretchHeight) {
            // 拉伸背景高度
            0f to (repository.viewHeight / 2 - height / 2)
        } else {
            // 拉伸背景宽度
            (repository.viewWidth / 2 - width / 2) to 0f
        }
        val bgWidth = bgBitmap.width.toFloat()
        val bgHeight = bgBitmap.height.toFloat()

        // 拉伸父画板
        val (boxWidth, boxHeight, boxScale) = if (isStretchHeight) {
            // Scale from bitmap pixels to shown pixels. With width 1080 and a 2160-wide bitmap the
            // ratio is 0.5, so a 400×600 person becomes a 200×300 box.
            val boxRatio = width / bgWidth
            val boxWidth = personWidth * boxRatio
            val boxHeight = personHeight * boxRatio
            Triple(boxWidth, boxHeight, boxRatio)
        } else {
            val boxRatio = height / bgHeight
            val boxWidth = personWidth * boxRatio
            val boxHeight = personHeight * boxRatio
            Triple(boxWidth, boxHeight, boxRatio)
        }

        // Top-left corner of the person box in view coordinates: the background offset plus the
        // scaled person offset.
        val boxStartX = bgStartX.toFloat() + personX * boxScale
        val boxStartY = bgStartY.toFloat() + personY * boxScale

        val matrixWidth = targetRect.width()
        val matrixHeight = targetRect.height()
        val matrixRatio = matrixWidth / matrixHeight
        val boxRatio = boxWidth / boxHeight
        // Contain fit. Take a 400×200 target (ratio 2) and a 200×300 box (ratio about 0.67): the
        // box width is kept, giving a 200×100 layer and a scale of 0.5, so the layer never spills
        // outside the box.
        val (layerWidth, layerHeight, layerScale) = if (matrixRatio >= boxRatio) {
            // 保持宽度
            val layerWidth = boxWidth
            val layerHeight = boxWidth * matrixHeight / matrixWidth
            Triple(layerWidth, layerHeight, layerHeight / matrixHeight)
        } else {
            // 保持高度
            val layerHeight = boxHeight
            val layerWidth = boxHeight * matrixWidth / matrixHeight
            Triple(layerWidth, layerHeight, layerWidth / matrixWidth)
        }
        val layerRectF = RectF()
        // Centers the layer on the axis it did not fill. In the example above, top = boxStartY +
        // 150 - 50.
        if (matrixRatio >= boxRatio) {
            // 保持宽度
            layerRectF.left = boxStartX
            layerRectF.top = boxHeight / 2 - layerHeight / 2 + boxStartY
            layerRectF.right = boxStartX + layerWidth
            layerRectF.bottom = layerRectF.top + layerHeight
        } else {
            layerRectF.left = boxWidth / 2 - layerWidth / 2 + boxStartX
            layerRectF.top = boxStartY
            layerRectF.right = layerRectF.left + layerWidth
            layerRectF.bottom = boxStartY + layerHeight
        }

        // This works out to left + right - 2*(width/2), which is twice the horizontal offset of
        // the target's center from the background's center. For example, width 1080 and a target
        // spanning 340 to 740 give 0. X is halved later and Y right away, so both end up as the
        // plain offset.
        val matrixCenterX = targetRect.right - width / 2 -
                (width / 2 - targetRect.left)
        val matrixCenterY = (targetRect.bottom - height / 2 -
                (height / 2 - targetRect.top)) / 2
        // Moves the layer's center back by the target's offset, scaled into layer space by
        // layerScale.
        val layerCenterX = layerRectF.centerX() - (matrixCenterX / 2 * layerScale)
        val layerCenterY = layerRectF.centerY() - (matrixCenterY * layerScale)

        // With a null activity the matrix is left as it was. A missing controller is also skipped
        // through the safe calls.
        if (activity != null) {
            val layerMatrix = (activity.findCachedViewById(com.telnovan.cam.R.id.glx_view) as GLXSurfaceView)
                .elementMoveHelper.get("layer_mask_bitmap") as TouchZoomController?
            layerMatrix?.imageMatrix?.setTranslate(layerCenterX, layerCenterY)
            layerMatrix?.imageMatrix?.postScale(layerScale, layerScale, layerCenterX, layerCenterY)
        }
    }

    /**
     * Each read builds a new list without null entries, so callers can change it without touching
     * colorItems or gradientItems.
     */
    val colorList: ArrayList<SceneResource> get() = ArrayList(colorItems.filterNotNull())
    val gradientList: ArrayList<SceneResource> get() = ArrayList(gradientItems.filterNotNull())
}
