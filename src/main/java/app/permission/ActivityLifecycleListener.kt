/*
 * Declares the activity lifecycle, permission-result and activity-result callbacks. It also nests
 * LifecycleDispatcher, which forwards each callback to the listeners it holds, so one registered
 * object can reach many.
 */
package app.permission

import android.content.Intent

/**
 * A collection of lifecycle callbacks.
 */

interface ActivityLifecycleListener {

  fun onResume()

  fun onPause()

  fun onStop()

  fun onStart()

  fun onCreate()

  fun onDestroy()

  fun onFinish()

  fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)

  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)


  /**
   * Calls listeners in list order. An exception from one listener propagates out of forEach, so
   * the listeners after it are not called.
   */
  class LifecycleDispatcher : ActivityLifecycleListener {
    // A public ArrayList that dispatch iterates directly. Adding or removing a listener from
    // inside a callback can throw ConcurrentModificationException.
    @JvmField
    val listeners = mutableListOf<ActivityLifecycleListener>()
    override fun onCreate() {
      listeners.forEach { it.onCreate() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
      listeners.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    override fun onDestroy() {
      listeners.forEach { it.onDestroy() }
    }

    override fun onFinish() {
      listeners.forEach( ActivityLifecycleListener::onFinish)
    }

    override fun onPause() {
      listeners.forEach( ActivityLifecycleListener::onPause)
    }

    // Passes the same permissions and grantResults arrays to each listener, so a listener that
    // writes into them changes what later listeners see.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
      listeners.forEach { it.onRequestPermissionsResult(requestCode, permissions, grantResults) }
    }

    override fun onResume() {
      listeners.forEach(ActivityLifecycleListener::onResume)
    }

    override fun onStart() {
      listeners.forEach(ActivityLifecycleListener::onStart)
    }

    override fun onStop() {
      listeners.forEach(ActivityLifecycleListener::onStop)
    }


  }
}
