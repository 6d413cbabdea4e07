/*
 * Wraps a two-input filter together with an intensity percentage and a pair of layer tags, which
 * syncMixtures passes to the pipeline. setParam logs the change, then either stores and applies
 * the intensity or stores the layer pair. Attaching reapplies the intensity to the filter, and
 * detaching replaces the filter with a new instance.
 */
package jp.co.cyberagent.android.context

import app.art.ArtComponent
import app.art.ArtOperation
import jp.co.cyberagent.android.gpuimage.filter.GPUXImageTwoInputFilter

abstract class ArtMixture<T : GPUXImageTwoInputFilter> @Throws(IllegalAccessException::class, InstantiationException::class) constructor(
    tag: String, private val filterType: Class<T>
) : ArtComponent(tag) {

    var filter: T = filterType.newInstance()

    var layerPair = Pair<String?, String?>(null, null)

    @JvmField
    var intensity = 0

    private var rangeMin: Float = 0f
    private var rangeMax: Float = 1f
    private var centered = false


    override fun setParentTag(parentTag: String) {
        super.setParentTag(parentTag)
        applyIntensity(intensity)
    }


    override fun clearParentTag(parentTag: String) {
        this.parentTag = null
        filter = filterType.newInstance()
    }

    abstract fun applyValue(value: Float)

    private fun applyIntensity(i: Int) {
        if (!centered && i < 0) throw Exception("不是中间开始调整值的滤镜不能设置负数百分比")
        val r = if (centered) {
            i.coerceIn(-100, 100)
        } else {
            i.coerceIn(0, 100)
        }
        val value = if (centered) {
            // For example, with the default range 0..1, centered intensity -50 gives 0 + 1 * 50 /
            // 200 = 0.25, and uncentered 40 gives 0.4.
            rangeMin + (rangeMax - rangeMin) * (r + 100) / 200f
        } else {
            rangeMin + (rangeMax - rangeMin) * r / 100f
        }
        filter.runOnDraw(MixtureIntensityTask(this))
        filter.runOnDraw(ApplyValueTask(this, value))
    }

    fun setIntensity(intensity: Int) {
        setParam("intensity", intensity, true)
    }

    fun setParam(key: String, v: Any?, updateImmediately: Boolean) {
        if (updateImmediately) {
            // This records under the key that is passed, with that key's previous value.
            val oldValue: Any? = if (key == "layer_pair") this.layerPair else this.intensity
            this.handler?.logOperation(
                ArtOperation.create(this, key, oldValue, v)
            )
        }
        // Any other key changes nothing beyond the logged operation.
        when (key) {
            "intensity" -> {
                intensity = (v ?: 1) as Int
                applyIntensity(intensity)
            }
            "layer_pair" -> {
                // The pair is only stored here. It reaches the pipeline through the canvas's next
                // syncMixtures.
                layerPair = (v ?: Pair<String?, String?>(null, null)) as Pair<String?, String?>
            }
        }
    }
}
