/*
 * Wraps one GLFilter, created by reflection, and keeps its parameters in a map so they outlive the
 * filter instance. setParam logs the change with the handler, stores the value and passes it to
 * applyParam. applyParam turns an intensity percentage into a value within the configured range
 * and queues draw tasks on the filter. Detaching swaps in a fresh filter, and attaching replays
 * every stored parameter onto it.
 */
package jp.co.cyberagent.android.context

import android.graphics.Bitmap
import androidx.annotation.WorkerThread
import app.art.ArtComponent
import app.art.ArtOperation
import render.filter.GLFilter
import java.util.Objects

abstract class ArtElement<T : GLFilter> @Throws(IllegalAccessException::class, InstantiationException::class) constructor(
    tag: String,
    private val elementType: Class<T>
) : ArtComponent(tag) {

    var target: T = elementType.newInstance()

    val params = mutableMapOf<String, Any?>()
    private var rangeMin: Float = 0f
    private var rangeMax: Float = 0f
    private var centered = false


    override fun setParentTag(parentTag: String) {
        super.setParentTag(parentTag)
        // Replays every stored param, because clearParentTag may have replaced target with a
        // filter that has none of them.
        params.forEach { (k, v) ->
            applyParam(k, v)
        }
    }

    override fun clearParentTag(parentTag: String) {
        this.parentTag = null
        target = elementType.newInstance()
        target.hashCode()
    }

    protected fun applyParam(key: String, v: Any?) {
        @Suppress("NAME_SHADOWING") var v = v
        if (key == "intensity") {
            // Maps the percentage onto the filter's value range.
            val intensity = ((v as Int?) ?: 0)
            if (!centered && intensity < 0) {
                throw Exception("不是中间开始调整值的滤镜不能设置负数百分比")
            }
            val r = if (centered) {
                intensity.coerceIn(-100, 100)
            } else {
                intensity.coerceIn(0, 100)
            }
            // For example, centered with range -1..1 and intensity 50 gives -1 + 2 * 150 / 200 =
            // 0.5. Uncentered with range 0..1, an intensity of 150 clamps to 100 and gives 1.0.
            // With the default range 0..0 the result stays 0 until setRange is called.
            v = if (centered) {
                rangeMin + (rangeMax - rangeMin) * (r + 100) / 200f
            } else {
                rangeMin + (rangeMax - rangeMin) * r / 100f
            }
        }
        target.runOnDraw(ElementDrawTask(this))
        target.runOnDraw(ParamApplyTask(this, key, v))
    }


    abstract fun onParamChanged(key: String, v: Any?)


    fun addFrameListener(listener: (Bitmap) -> Unit) {
        // The listener is bound to the current target. A later clearParentTag replaces target, and
        // the new filter does not get this listener.
        val filter = target
        val task = FrameListenerTask(filter, listener)
        synchronized(filter.runOnDrawEndQueue) {
            filter.runOnDrawEndQueue.add(task)
        }
        artContext?.requestRender()
    }

    fun getIntensity(): Int {
        return (getParam<Int>("intensity") as? Int) ?: 0
    }

    @WorkerThread
    fun <V : Any> getParam(key: String): V? {
        return params[key] as? V
    }

    fun setRange(centered: Boolean, min: Float, max: Float) {
        this.rangeMin = min
        this.rangeMax = max
        this.centered = centered
    }

    fun setParam(key: String, v: Any?, updateImmediately: Boolean = true) {
        if (updateImmediately) {
            // For a key not yet set, the logged old value is 0 or 0f when the new value is an Int
            // or a Float, and null otherwise.
            val old = params[key] ?: when (v) {
                is Int -> 0
                is Float -> 0f
                else -> null
            }
            this.handler?.logOperation(
                ArtOperation.create(this, key, old, v)
            )
        }
        params[key] = v
        applyParam(key, v)
        Objects.toString(v)
    }

    fun setIntensity(intensity: Int) {
        setParam("intensity", intensity)
    }

}
