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

    private val viewCache = mutableMapOf<Int, View>()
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
            // Every attach adds another PermissionDelegate with request code 1002. The permission
            // callbacks above do nothing unless overridden.
            context.delegateManager.delegates.add(PermissionDelegate(context, this, 1002))
        }
    }

    @LayoutRes
    abstract fun getLayoutId(): Int?

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With a null layout id nothing is inflated, and whatever contentView already holds is
        // returned.
        getLayoutId()?.let {
            // The view is not attached to the container, because the fragment manager adds it.
            contentView = LayoutInflater.from(context).inflate(it, container, false)
        }
        return contentView
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy, so they are dropped with it.
        clearViewCache()
    }
}
