package app.permission

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.telnovan.cam.base.BaseActivity

/**
 * Base fragment that inflates its layout and takes permission results through a PermissionDelegate
 * on the host activity.
 */
abstract class BaseFragment : Fragment(), PermissionDelegate.PermissionCallback {
    var rootView: View? = null
    val viewCache = mutableMapOf<Int, View>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a BaseActivity host registers the delegate, with request code 1002; under any other
        // host these callbacks are never fed.
        if (context is BaseActivity) {
            context.lifecycleCallbacks
                .listeners.add(PermissionDelegate(context, this, 1002))
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A null layout id inflates nothing, so the fragment may return a null view.
        getLayoutId()?.run {
            rootView = LayoutInflater.from(context).inflate(this, container, false)
        }
        return rootView
    }

    // Subclasses override whichever of these names they use; each one hands on to the next.
    override fun onPermissionsGranted(permissions: Array<String>) = onGranted(permissions)

    override fun onPermissionsDenied(permissions: Array<String>) = onDenied(permissions)

    override fun onCompleted() = onDismiss()

    open fun onGranted(permissions: Array<String>) {
    }

    open fun onDenied(permissions: Array<String>) {
    }

    open fun onDismiss() {
    }

    abstract fun getLayoutId(): Int?


    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    /**
     * Cached views belong to the destroyed view tree, so they are dropped before any recreation.
     */
    open fun clearViews() {
        viewCache.clear()
    }

    fun clearViewCache() = clearViews()

    /** The view with this id in the fragment's view, looked up once and then cached. */
    open fun findCachedViewById(id: Int): View? {
        viewCache[id]?.let { return it }
        val view = (rootView ?: getView())?.findViewById<View>(id) ?: return null
        viewCache[id] = view
        return view
    }

    open fun findCachedView(id: Int): View? = findCachedViewById(id)

    open fun findViewCached(id: Int): View? = findCachedViewById(id)

    val contentView: View?
        get() = rootView
}
