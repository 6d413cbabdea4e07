/*
 * Adds a lazily created ViewModel whose class is read from the subclass's generic type argument.
 * It is scoped to the activity, except in an AdjustFragment, which gets its own fragment-scoped
 * instance.
 */
package app.permission

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.adjust.AdjustFragment
import java.lang.reflect.ParameterizedType

abstract class BaseViewModelFragment<T : ViewModel> : BaseFragment() {

    /**
     * The runtime class must extend this type directly with a concrete type argument, or the cast
     * fails.
     */
    val viewModelClass: Class<T>
        get() = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<T>

    val viewModelLazy = lazy {
        if (isUseActivityViewModel()) {
            ViewModelProvider(activity!!)[viewModelClass]
        } else ViewModelProvider(this)[viewModelClass]
    }

    open fun isUseActivityViewModel(): Boolean = this !is AdjustFragment
    val viewModel: T by viewModelLazy

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
