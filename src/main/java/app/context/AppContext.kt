package app.context

import android.app.Application

/**
 * Holds the application, set by app.App in onCreate. Every part of the app reads the
 * application context from here.
 */
object AppContext {

    private var instance: Application? = null

    @JvmStatic
    fun init(app: Application) {
        instance = app
    }

    @JvmStatic
    fun get(): Application = instance ?: throw IllegalStateException("AppContext is not initialised; app.App sets it")
}
