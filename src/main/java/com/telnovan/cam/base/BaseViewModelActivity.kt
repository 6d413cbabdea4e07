package com.telnovan.cam.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.lang.reflect.ParameterizedType

/**
 * A BaseActivity with a model of the type given as its type argument, created on first use:
 * a ViewModel through ViewModelProvider (so it survives configuration changes), any other class
 * through its no-argument constructor.
 */
abstract class BaseViewModelActivity<VM : Any> : BaseActivity() {

    @Suppress("UNCHECKED_CAST")
    private val viewModelClass: Class<VM>
        get() {
            // Only a direct subclass with a concrete type argument can be read this way.
            var type = javaClass.genericSuperclass
            var cls: Class<*> = javaClass
            while (type !is ParameterizedType || type.rawType != BaseViewModelActivity::class.java) {
                cls = cls.superclass
                type = cls.genericSuperclass
            }
            return when (val arg = type.actualTypeArguments[0]) {
                is Class<*> -> arg as Class<VM>
                is ParameterizedType -> arg.rawType as Class<VM>
                else -> Any::class.java as Class<VM>
            }
        }

    @Suppress("UNCHECKED_CAST")
    val viewModel: VM by lazy {
        val cls = viewModelClass
        if (ViewModel::class.java.isAssignableFrom(cls)) {
            ViewModelProvider(this)[cls as Class<ViewModel>] as VM
        } else {
            cls.getDeclaredConstructor().newInstance()
        }
    }
}
