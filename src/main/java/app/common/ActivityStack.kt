package app.common

import android.app.Activity

object ActivityStack {
    val resumedActivities = mutableListOf<Activity>()
    val createdActivities = mutableListOf<Activity>()

    /** The created activities, under the name other callers use. */
    val activities: MutableList<Activity>
        get() = createdActivities
    /**
     * Most recently resumed activity still listed, or null when the list is empty.
     */
    @JvmStatic
    val topActivity: Activity?
        get() = resumedActivities.lastOrNull()
}
