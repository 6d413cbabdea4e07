package app.color

import android.content.Context
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.context.AppContext

/**
 * Reads a colour resource through the context of the caller (a context, view or fragment); any
 * other caller, an adapter for one, reads it through the application.
 */
object ColorResolver {

    @ColorInt
    fun getColor(owner: Any?, @ColorRes id: Int): Int = ContextCompat.getColor(contextOf(owner), id)

    private fun contextOf(owner: Any?): Context = when (owner) {
        is Context -> owner
        is View -> owner.context
        is Fragment -> owner.context ?: AppContext.get()
        else -> AppContext.get()
    }
}
