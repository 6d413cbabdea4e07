/*
 * Supplies banner pages built from HomeThemeItem data. createView inflates item_over_theme and
 * keeps its image and container in fields. bindView loads the thumbnail banner url into that
 * stored image, not into convertView, so createView must run first. It then names the container
 * for a shared-element transition and waits for the image's next draw to start the postponed enter
 * transition.
 */
package home

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.theme.HomeThemeItem
import banner.BannerItemBinder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.telnovan.cam.cartoon.R

class HomeBannerItemBinder(val activity: Activity, val themeId: Int) :
    BannerItemBinder<Any> {
    var image: ImageView? = null
    var itemParent: ConstraintLayout? = null

    override fun createView(context: Context, length: Int): View {
        val layout = LayoutInflater.from(context).inflate(R.layout.item_over_theme, null)
        image = layout.findViewById(R.id.banner_image)
        itemParent = layout.findViewById(R.id.item_parent)
        return layout
    }

    override fun bindView(context: Context, bean: Any, index: Int, convertView: View) {
        // A bean that is not a HomeThemeItem throws ClassCastException here.
        bean as HomeThemeItem
        image?.let {
            val requestOptions = RequestOptions()
            requestOptions.placeholder(R.mipmap.bg_glide_error)
            requestOptions.error(R.mipmap.bg_glide_error)
            requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA)
            Glide.with(context)
                .load(bean.thumbnailBannerUrl)
                .apply(requestOptions)
                .into(it)
        }
        itemParent?.transitionName =
            String.format(context.getString(R.string.transition_name_home_theme), "$themeId$index")
        image?.viewTreeObserver?.addOnPreDrawListener(StartTransitionOnPreDraw(this))
    }
}
