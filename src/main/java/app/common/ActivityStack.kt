/*
 * Shared lists of created and resumed activities, filled by lifecycle callbacks.
 */
package app.common

import android.app.Activity

object ActivityStack {
    val resumedActivities = mutableListOf<Activity>()
    val createdActivities = mutableListOf<Activity>()
    /**
     * Null when no activity is resumed; otherwise it is the most recently resumed one.
     */
    @JvmStatic
    val topActivity: Activity?
        get() = resumedActivities.lastOrNull()
}
