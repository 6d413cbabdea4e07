/*
 * Runs GPUImage's highlight/shadow shader through the GLFilter base, looking up both uniforms in
 * initProgram and uploading both fields in markInitialized.
 */
package jp.co.cyberagent.android.gpuimage.filter

import android.opengl.GLES20
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter
import render.filter.GLFilter

/**
 * GPUImage's highlight/shadow shader on this app's filter base: shadows 0 and highlights 1 leave
 * the picture as it is.
 */
class GPUXImageHighlightShadowFilter : GLFilter(fragmentShader = GPUImageHighlightShadowFilter.HIGHLIGHT_SHADOW_FRAGMENT_SHADER) {

    /**
     * Plain fields: new values reach the shader only when markInitialized runs again.
     */
    var shadows = 0f
    var highlights = 1f

    var shadowsLocation = -1
        private set
    var highlightsLocation = -1
        private set

    override fun initProgram() {
        super.initProgram()
        shadowsLocation = GLES20.glGetUniformLocation(program, "shadows")
        highlightsLocation = GLES20.glGetUniformLocation(program, "highlights")
    }

    /**
     * The uploads use the locations found in initProgram, which must have run first.
     */
    override fun markInitialized() {
        super.markInitialized()
        setFloat(shadowsLocation, shadows)
        setFloat(highlightsLocation, highlights)
    }
}
