/*
 * ViewModel holding a mutable list of Views, which lasts across configuration changes.
 */
package app.home

import android.view.View
import androidx.lifecycle.ViewModel

class ViewListViewModel : ViewModel() {
    val views = mutableListOf<View>()
}
