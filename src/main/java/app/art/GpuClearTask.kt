package app.art

/**
 * Runs on the GL thread when the edit screen finishes: frees every layer the old canvas put in
 * the render pipeline, so the next edit starts from an empty one.
 */
class GpuClearTask(private val session: ArtSession) : Runnable {
    override fun run() {
        val pipeline = session.gpuxImage.pipeline
        pipeline.filters.forEach { it.release() }
        pipeline.filters.clear()
        pipeline.filterPairs.forEach { it.second.destroy() }
        pipeline.filterPairs.clear()
    }
}
