/*
 * Exposes an ad view finder and container task, and attaches a ViewGroup.
 */
package adcontainer

import android.view.ViewGroup

interface AdContainerHost {
    val finder: AdViewFinder
    val task: AdContainerTask

    fun attach(adContainer: ViewGroup)
}
