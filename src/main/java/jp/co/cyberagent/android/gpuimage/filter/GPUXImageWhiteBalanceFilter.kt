package jp.co.cyberagent.android.gpuimage.filter

import android.opengl.GLES20
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter
import render.filter.GLFilter

/**
 * GPUImage's white balance shader on this app's filter base. Temperature is in kelvin (5000 is
 * neutral), tint 0 is neutral.
 */
class GPUXImageWhiteBalanceFilter : GLFilter(fragmentShader = GPUImageWhiteBalanceFilter.WHITE_BALANCE_FRAGMENT_SHADER) {

    var temperature = 5000f
        private set
    var tint = 0f
        private set

    private var temperatureLocation = -1
    private var tintLocation = -1

    override fun initProgram() {
        super.initProgram()
        temperatureLocation = GLES20.glGetUniformLocation(program, "temperature")
        tintLocation = GLES20.glGetUniformLocation(program, "tint")
    }

    override fun markInitialized() {
        super.markInitialized()
        setTemperature(temperature)
        setTint(tint)
    }

    fun setTemperature(temperature: Float) {
        this.temperature = temperature
        // The same mapping as GPUImage: warmer below 5000 K moves faster than cooler above it.
        setFloat(
            temperatureLocation,
            if (temperature < 5000) 0.0004f * (temperature - 5000f) else 0.00006f * (temperature - 5000f)
        )
    }

    fun setTint(tint: Float) {
        this.tint = tint
        setFloat(tintLocation, tint / 100f)
    }
}
