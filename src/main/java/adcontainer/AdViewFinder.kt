/*
 * Finds views of a fixed set of ad-library classes inside an ad container and makes them visible.
 * Construction walks the container tree once, caching one view per exact class. On a cache miss,
 * showAdView searches the tree depth-first through findAdView, which caches its hit. Both return
 * null when no such view exists.
 */
package adcontainer

import android.view.View
import android.view.ViewGroup
import com.base.adlib.ui.FangAdBannerView
import com.base.adlib.ui.FangAdButtonView
import com.base.adlib.ui.FangAdCloseView
import com.base.adlib.ui.FangAdDetailView
import com.base.adlib.ui.FangAdIconView
import com.base.adlib.ui.FangAdTagView
import com.base.adlib.ui.FangAdTitleView

class AdViewFinder(private val adContainer: ViewGroup) {
    private val ViewGroup.children: Sequence<View>
        get() = (0 until childCount).asSequence().map { getChildAt(it) }

    /**
     * When two views share a class during collection, the later one overwrites the earlier, so the
     * last one visited is kept.
     */
    private val viewCache = mutableMapOf<Class<out View>, View>()

    init {
        collectAdViews(adContainer.children)
    }

    fun collectAdViews(views: Sequence<View>) {
        for (view in views) {
            // Matching is by exact class, and a matched view's children are not searched, so an ad
            // view nested in another ad view is not collected here.
            if (view.javaClass in adViewClasses) {
                viewCache[view.javaClass] = view
            } else if (view is ViewGroup) {
                collectAdViews(view.children)
            }
        }
    }

    fun <T : View> findAdView(view: View, clazz: Class<T>): T? {
        // Subclasses of clazz do not match, and the first hit in depth-first order wins.
        return if (clazz == view.javaClass) {
            viewCache[clazz] = view
            view as T
        } else {
            if (view is ViewGroup) {
                for (child in view.children) {
                    val childView = findAdView(child, clazz)
                    if (childView != null) {
                        return childView
                    }
                }
            }
            null
        }
    }

    fun <T : View> showAdView(clazz: Class<T>): T? {
        val view = viewCache[clazz] ?: findAdView(adContainer, clazz)
        view?.visibility = View.VISIBLE
        return view as T?
    }

    companion object {
        private val adViewClasses = listOf(
            FangAdBannerView::class.java,
            FangAdButtonView::class.java,
            FangAdDetailView::class.java,
            FangAdTagView::class.java,
            FangAdTitleView::class.java,
            FangAdCloseView::class.java,
            FangAdIconView::class.java
        )
    }
}
