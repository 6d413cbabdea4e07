/*
 * Builds Handlers for a Looper, optionally as async Handlers whose messages are not held back by
 * sync barriers. A Handler is reached through public or hidden framework API depending on the SDK
 * level.
 */
package app.handler.dispatch

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting

object HandlerDispatchFactory {
    init {
        val mainDispatcher: MainDispatcherBase? =
            runCatching { HandlerContext(createHandler(Looper.getMainLooper(), true), null, false) }.getOrNull()
    }

    @Volatile
    private var choreographer: Choreographer? = null


    @VisibleForTesting
    @JvmStatic
    fun createHandler(looper: Looper, async: Boolean): Handler {
        // At SDK 28 and above, the static Handler.createAsync is invoked by reflection with a null
        // receiver, and any exception it throws propagates. Below 28, the hidden (Looper,
        // Callback, boolean) constructor is tried with async set to true. Only
        // NoSuchMethodException falls back to a plain Handler; other reflection exceptions still
        // propagate.
        return if (async) {
            if (Build.VERSION.SDK_INT >= 28) {
                val method = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                method(null, looper) as Handler
            } else {
                try {
                    val constructor = Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
                    constructor.newInstance(looper, null, true)
                } catch (ignored: NoSuchMethodException) {
                    // Hidden constructor missing, fall back to a plain Handler
                    Handler(looper)
                }
            }
        } else {
            Handler(looper)
        }
    }
}
