package app.context

import android.app.Application
import android.content.Context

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

    @JvmStatic
    fun getApp(): Application = get()

    @JvmStatic
    fun getApplication(): Application = get()

    @JvmStatic
    fun application(): Application = get()

    @JvmStatic
    fun getContext(): Context = get()

    @JvmStatic
    fun getAppContext(): Context = get()

    @get:JvmName("applicationValue")
    val application: Application
        get() = get()

    @get:JvmName("contextValue")
    val context: Context
        get() = get()
}
