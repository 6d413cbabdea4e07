/*
 * Posts a Runnable for later execution; ArtContext forwards it to the GL view's event queue.
 */
package app.art

interface GlThreadExecutor {
    fun post(runnable: Runnable)
}
