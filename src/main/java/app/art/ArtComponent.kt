/*
 * Base for nodes of the art tree: each keeps a fixed tag, an optional parent tag, and the session,
 * GL executor and operation recorder that ArtSession sets on it after construction.
 */
package app.art

abstract class ArtComponent(
    val tag: String,
) {
    @JvmField
    var parentTag: String? = null
    internal var artContext: ArtSession? = null
    internal var glExecutor: GlExecutor? = null
    internal var handler: OperationRecorder? = null

    open fun setParentTag(tag: String) {
        parentTag = tag
    }

    open fun clearParentTag(tag: String) {
        parentTag = null
    }

    fun setArtContext(artContext: ArtSession) {
        this.artContext = artContext
    }

    fun setGlExecutor(executor: GlExecutor) {
        this.glExecutor = executor
    }

    fun setHandler(handler: OperationRecorder) {
        this.handler = handler
    }
}
