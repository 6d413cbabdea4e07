/*
 * Fragment base that lazily gets a view model whose class comes from the subclass's type argument.
 * It is scoped to the host activity, unless the fragment is an AdjustFragment or a subclass
 * overrides isUseActivityViewModel.
 */
package app.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.editor.AdjustFragment
import java.lang.reflect.ParameterizedType

abstract class BaseViewModelFragment<T : ViewModel> : BaseFragment() {

    /**
     * Created on first access; the activity scope needs the fragment attached, or activity!!
     * throws.
     */
    private val viewModel: T by lazy {
        if (isUseActivityViewModel()) {
            ViewModelProvider(activity!!).get(getTClass())
        } else {
            ViewModelProvider(this).get(getTClass())
        }
    }


    fun getViewModelInstance() = viewModel

    open fun isUseActivityViewModel() = this !is AdjustFragment

    // Resolves the view model class from the subclass's generic type argument
    private fun getTClass(): Class<T> {
        // Works when the runtime class directly extends this type with a concrete class argument;
        // otherwise a cast fails.
        val type = this.javaClass.genericSuperclass as ParameterizedType
        return type.actualTypeArguments[0] as Class<T>
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
