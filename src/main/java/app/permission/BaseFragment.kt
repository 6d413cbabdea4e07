/*
 * Base fragment that inflates the layout from getLayoutId and caches view lookups by id. When its
 * host is a BaseActivity, it registers a PermissionDelegate with request code 1002 on that
 * activity's lifecycle listeners. onAttach adds the delegate and onDetach removes it from the same
 * host, so the two calls stay paired. The permission callbacks are empty hooks for subclasses. The
 * view cache is cleared in onDestroyView, so views from a destroyed hierarchy are not handed back.
 */
package app.permission

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.telnovan.cam.base.BaseActivity

abstract class BaseFragment : Fragment(), PermissionDelegate.PermissionCallback {
    var rootView: View? = null
    val viewCache = mutableMapOf<Int, View>()
    private var permissionDelegate: PermissionDelegate? = null
    private var delegateHost: BaseActivity? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Other hosts get no delegate, and onDetach then has nothing to remove.
        if (context is BaseActivity) {
            val delegate = PermissionDelegate(context, this, 1002)
            context.lifecycleCallbacks
                .listeners.add(delegate)
            permissionDelegate = delegate
            // The host is kept so onDetach can remove the delegate from the same listener list it
            // was added to.
            delegateHost = context
        }
    }

    override fun onDetach() {
        permissionDelegate?.let { delegateHost?.lifecycleCallbacks?.listeners?.remove(it) }
        permissionDelegate = null
        delegateHost = null
        super.onDetach()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A null layout id skips inflation, and the current rootView is returned as is.
        getLayoutId()?.run {
            // attachToRoot is false because the fragment manager attaches the returned view to the
            // container itself.
            rootView = LayoutInflater.from(context).inflate(this, container, false)
        }
        return rootView
    }

    override fun onPermissionsGranted(permissions: Array<String>) {
    }

    override fun onPermissionsDenied(permissions: Array<String>) {
    }

    override fun onCompleted() {
    }

    abstract fun getLayoutId(): Int?


    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    open fun clearViews() {
        viewCache.clear()
    }

    /** The view with this id in the fragment's view, looked up once and then cached. */
    fun findViewCached(id: Int): View? {
        // A miss searches rootView, falling back to getView(). A null result is not cached, so
        // later calls search again.
        viewCache[id]?.let { return it }
        val view = (rootView ?: getView())?.findViewById<View>(id) ?: return null
        viewCache[id] = view
        return view
    }
}
