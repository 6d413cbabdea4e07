/*
 * Base fragment that inflates an optional layout and, while attached to a BaseActivity, registers
 * a PermissionDelegate with that activity's delegate manager. onAttach creates and adds the
 * delegate, and onDetach removes that same stored instance and clears the reference. onCreateView
 * inflates only when getLayoutId returns non-null and keeps the result in contentView, which has a
 * private setter. viewCache is emptied each time the view is destroyed.
 */
package app.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.telnovan.cam.base.BaseActivity

abstract class BaseFragment : Fragment(), PermissionDelegate.PermissionCallback {

    /**
     * Views keyed by an int, emptied through clearViewCache in onDestroyView.
     */
    private val viewCache = mutableMapOf<Int, View>()
    private var permissionDelegate: PermissionDelegate? = null
    var contentView: View? = null
        private set

    override fun onGranted(permissions: Array<out String>) {

    }

    override fun onDenied(permissions: Array<out String>) {

    }

    override fun onDismiss() {

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BaseActivity) {
            // Each attach adds a PermissionDelegate with request code 1002, removed again on
            // detach. The permission callbacks above do nothing unless overridden.
            val delegate = PermissionDelegate(context, this, 1002)
            permissionDelegate = delegate
            context.delegateManager.delegates.add(delegate)
        }
    }

    override fun onDetach() {
        // Removes the exact instance added in onAttach, before super.onDetach, while activity is
        // still set; the reference is dropped either way.
        permissionDelegate?.let { delegate ->
            (activity as? BaseActivity)?.let { it.delegateManager.delegates.remove(delegate) }
        }
        permissionDelegate = null
        super.onDetach()
    }

    @LayoutRes
    abstract fun getLayoutId(): Int?

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A null layout id skips inflation; attachToRoot is false because the fragment manager
        // adds the returned view to container itself.
        getLayoutId()?.let {
            contentView = LayoutInflater.from(context).inflate(it, container, false)
        }
        return contentView
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
