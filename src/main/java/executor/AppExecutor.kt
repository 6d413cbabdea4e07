package executor

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs work on the main thread (post, postDelayed, runOnUiThread) or on a background executor
 * (runAsync). Type 1 is the serial executor (database records), any other type the shared pool
 * (network and slow work).
 */
object AppExecutor {

    const val TYPE_SERIAL = 1
    const val TYPE_POOL = 2

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    private val serialExecutor: ExecutorService = Executors.newSingleThreadExecutor { r -> Thread(r, "app-serial").apply { isDaemon = true } }

    private val threadPool: ExecutorService = Executors.newCachedThreadPool { r -> Thread(r, "app-pool").apply { isDaemon = true } }

    // ---- main thread ----

    /** Queues the task on the main thread, also when called there. */
    @JvmStatic
    fun post(runnable: Runnable) {
        mainHandler.post(runnable)
    }

    @JvmStatic
    fun postDelayed(delay: Long, runnable: Runnable) {
        mainHandler.postDelayed(runnable, delay)
    }

    /** Runs the task at once when called on the main thread, else posts it there. */
    @JvmStatic
    fun runOnUiThread(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run() else mainHandler.post(runnable)
    }

    // ---- background ----

    @JvmStatic
    fun runAsync(type: Int, runnable: Runnable) {
        (if (type == TYPE_SERIAL) serialExecutor else threadPool).execute(runnable)
    }

    @JvmStatic
    fun runAsync(runnable: Runnable) = runAsync(TYPE_POOL, runnable)
}
