/*
 * Groups GLFilters and fans lifecycle calls out to them. Initialization, output size and
 * destruction go to the direct children in filters. Texture changes go to mergedFilters, the flat
 * list of leaf filters built by updateMergedFilters, which has to be called again whenever filters
 * changes. The group has no drawing of its own, and onDraw always throws.
 */
package jp.co.cyberagent.android.gpuimage.filter

import android.opengl.GLES20
import render.filter.GLFilter
import java.nio.FloatBuffer

/**
 * Helper class for combining GlFilters.
 */
open class GPUXImageFilterGroup : GLFilter() {

    val filters = mutableListOf<GLFilter>()
    /**
     * @return the list of GlFilter objects that are represented by this group.
     */
    val mergedFilters = mutableListOf<GLFilter>()

    override fun destroy() {
        for (filter in filters) {
            filter.destroy()
        }
        // After destruction both lists are empty, so the group has to be refilled before it is
        // used again.
        filters.clear()
        mergedFilters.clear()
    }

    override fun onDraw(textureId: Int, positionBuffer: FloatBuffer, textureCoordinateBuffer: FloatBuffer) {
        throw Exception("FilterGroup不能调用onDraw方法");
    }

    override fun initProgram() {
        for (filter in filters) {
            filter.ensureInitialized()
        }
        initialized = true
    }

    override fun onOutputSizeChanged(width: Int, height: Int) {
        if (program != -1) {
            GLES20.glUseProgram(program)
        }
        outputWidth = width
        outputHeight = height
        for (filter in filters) {
            filter.onOutputSizeChanged(width, height)
        }
    }

    override fun onTextureChanged(textureId: Int) {
        for (mergedFilter in mergedFilters) {
            mergedFilter.onTextureChanged(textureId)
        }
    }

    fun updateMergedFilters() {
        mergedFilters.clear()
        val filters = mutableListOf<GLFilter>()
        for (filter in this.filters) {
            // Nested groups are flattened depth-first: filters [A, G(B, C), D] gives mergedFilters
            // [A, B, C, D], and each nested group's own mergedFilters is rebuilt on the way.
            val list = if (filter is GPUXImageFilterGroup) {
                filter.updateMergedFilters()
                filter.mergedFilters
            } else {
                listOf(filter)
            }
            filters.addAll(list)
        }
        mergedFilters.addAll(filters)
    }
}
