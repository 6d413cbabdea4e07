/*
 * Holds RecyclerViews keyed by position and a thread-safe LiveData of list indexes, which
 * BannerLoadCallback posts to.
 */
package app.home

import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import ui.state.ThreadSafeLiveData

class RecyclerRegistryViewModel : ViewModel() {
    val recyclerViews = mutableMapOf<Int, RecyclerView?>()
    fun getRecyclerView(position: Int): RecyclerView? {
        return recyclerViews[position]
    }

    val indexEvents = ThreadSafeLiveData<Int>()
}
