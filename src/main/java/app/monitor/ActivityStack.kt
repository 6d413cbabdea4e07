/*
 * Shared lists of created and resumed activities; the top activity is the earliest-added entry
 * still resumed.
 */
package app.monitor

import android.app.Activity

object ActivityStack {

    val resumedActivities = mutableListOf<Activity>()
    val createdActivities = mutableListOf<Activity>()

    /**
     *功能描述: 最新resume的Activity
     **/
    fun getTopActivity(): Activity? {
        return resumedActivities.firstOrNull()
    }
}
