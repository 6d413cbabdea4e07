package executor

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs work on the main thread (post, runOnUiThread, ...) or on a background executor
 * (runAsync, execute(type) ...). Type 1 is the serial executor (database records), any other
 * type the shared pool (network and slow work).
 */
object AppExecutor {

    const val TYPE_SERIAL = 1
    const val TYPE_POOL = 2

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    val serialExecutor: ExecutorService = Executors.newSingleThreadExecutor { r -> Thread(r, "app-serial").apply { isDaemon = true } }

    @JvmStatic
    val threadPool: ExecutorService = Executors.newCachedThreadPool { r -> Thread(r, "app-pool").apply { isDaemon = true } }

    @JvmStatic
    val executor: ExecutorService
        get() = threadPool

    private fun executorFor(type: Int): ExecutorService = if (type == TYPE_SERIAL) serialExecutor else threadPool

    private fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    // ---- main thread ----

    @JvmStatic
    fun post(block: () -> Unit) {
        mainHandler.post(block)
    }

    @JvmStatic
    fun post(runnable: Runnable) {
        mainHandler.post(runnable)
    }

    @JvmStatic
    fun postDelayed(delay: Long, block: () -> Unit) {
        mainHandler.postDelayed(block, delay)
    }

    @JvmStatic
    fun postDelayed(delay: Long, runnable: Runnable) {
        mainHandler.postDelayed(runnable, delay)
    }

    @JvmStatic
    fun postDelay(delay: Long, block: () -> Unit) = postDelayed(delay, block)

    @JvmStatic
    fun runDelayed(delay: Long, block: () -> Unit) = postDelayed(delay, block)

    @JvmStatic
    fun runOnUiThreadDelayed(delay: Long, block: () -> Unit) = postDelayed(delay, block)

    @JvmStatic
    fun sendDelayed(delay: Long, block: () -> Unit) = postDelayed(delay, block)

    @JvmStatic
    fun schedule(delay: Long, block: () -> Unit) = postDelayed(delay, block)

    /** Runs the block at once when called on the main thread, else posts it there. */
    @JvmStatic
    fun runOnUiThread(block: () -> Unit) {
        if (isMainThread()) block() else mainHandler.post(block)
    }

    @JvmStatic
    fun runOnUiThread(runnable: Runnable) = runOnUiThread { runnable.run() }

    @JvmStatic
    fun runOnMain(block: () -> Unit) = runOnUiThread(block)

    @JvmStatic
    fun runOnMainThread(block: () -> Unit) = runOnUiThread(block)

    @JvmStatic
    fun runOnUi(block: () -> Unit) = runOnUiThread(block)

    @JvmStatic
    fun send(block: () -> Unit) = runOnUiThread(block)

    @JvmStatic
    fun execute(block: () -> Unit) = runOnUiThread(block)

    @JvmStatic
    fun execute(runnable: Runnable) = runOnUiThread { runnable.run() }

    // ---- background ----

    @JvmStatic
    fun execute(type: Int, block: () -> Unit) {
        executorFor(type).execute(block)
    }

    @JvmStatic
    fun executeOn(type: Int, block: () -> Unit) = execute(type, block)

    @JvmStatic
    fun runAsync(type: Int, block: () -> Unit) = execute(type, block)

    @JvmStatic
    fun runAsync(block: () -> Unit) = execute(TYPE_POOL, block)

    @JvmStatic
    fun post(type: Int, block: () -> Unit) = execute(type, block)

    @JvmStatic
    fun schedule(type: Int, block: () -> Unit) = execute(type, block)

    @JvmStatic
    fun executeIOTask(block: () -> Unit) = execute(TYPE_POOL, block)

    // ---- the same for Runnable tasks ----

    @JvmStatic
    fun postDelay(delay: Long, runnable: Runnable) = postDelay(delay, { runnable.run() })

    @JvmStatic
    fun runDelayed(delay: Long, runnable: Runnable) = runDelayed(delay, { runnable.run() })

    @JvmStatic
    fun runOnUiThreadDelayed(delay: Long, runnable: Runnable) = runOnUiThreadDelayed(delay, { runnable.run() })

    @JvmStatic
    fun sendDelayed(delay: Long, runnable: Runnable) = sendDelayed(delay, { runnable.run() })

    @JvmStatic
    fun schedule(delay: Long, runnable: Runnable) = schedule(delay, { runnable.run() })

    @JvmStatic
    fun runOnMain(runnable: Runnable) = runOnMain({ runnable.run() })

    @JvmStatic
    fun runOnMainThread(runnable: Runnable) = runOnMainThread({ runnable.run() })

    @JvmStatic
    fun runOnUi(runnable: Runnable) = runOnUi({ runnable.run() })

    @JvmStatic
    fun send(runnable: Runnable) = send({ runnable.run() })

    @JvmStatic
    fun execute(type: Int, runnable: Runnable) = execute(type, { runnable.run() })

    @JvmStatic
    fun executeOn(type: Int, runnable: Runnable) = executeOn(type, { runnable.run() })

    @JvmStatic
    fun runAsync(type: Int, runnable: Runnable) = runAsync(type, { runnable.run() })

    @JvmStatic
    fun runAsync(runnable: Runnable) = runAsync({ runnable.run() })

    @JvmStatic
    fun post(type: Int, runnable: Runnable) = post(type, { runnable.run() })

    @JvmStatic
    fun schedule(type: Int, runnable: Runnable) = schedule(type, { runnable.run() })

    @JvmStatic
    fun executeIOTask(runnable: Runnable) = executeIOTask({ runnable.run() })
}
