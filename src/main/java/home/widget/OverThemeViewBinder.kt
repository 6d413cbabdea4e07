/*
 * Builds and fills theme banner pages for a BannerViewBinder host. createView inflates the page
 * and keeps its image and parent in fields. bindView loads the ThemeItem's banner image into them,
 * names the parent for a shared-element transition, and adds a PostponedEnterListener so the
 * activity's postponed enter transition starts once the image is about to draw.
 */
package home.widget

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import app.theme.model.ThemeItem

import banner.BannerViewBinder

import com.telnovan.cam.cartoon.R

import f1.k_2

import v1.g_2

class OverThemeViewBinder(
    val activity: Activity,
    val groupId: Int
): BannerViewBinder
{

    var bannerImage: ImageView? = null
    var itemParent: ConstraintLayout? = null

    /**
     * 创建banner View
     * */
    override fun createView(
        context: Context,
        position: Int
    ): View {
        val view = LayoutInflater.from(context).inflate(R.layout.item_over_theme, null)
        bannerImage = view.findViewById(R.id.banner_image)
        itemParent = view.findViewById(R.id.item_parent)
        return view
    }

    /**
     * 给Banner帖子图片
     * */
    override fun bindView(
        context: Context,
        obj: Any,
        position: Int,
        view: View
    ) {
        // bindView writes to the views saved by the latest createView, not to its view argument,
        // so createView must run first.
        val bean = obj as ThemeItem
        bannerImage?.run {

            //glide请求图片
            val requestOptions: v1.a<g_2> = g_2()
            requestOptions.i(R.mipmap.bg_glide_error)
            requestOptions.e(R.mipmap.bg_glide_error)
            requestOptions.d(k_2.c)
            com.bumptech.glide.b_2.e(context)
                .n(bean.bannerImage())
                .a(requestOptions)
                .w(this)

        }


        //设置view的TransitionName
        itemParent?.run {
            // With groupId 2 and position 5 the argument is "25", the same name ThemeAdapter gives
            // that group and position.
            val itemName = String.format(
                context.getString(R.string.transition_name_home_theme),
                "${groupId}${position}"
            )
            transitionName = itemName
        }


        bannerImage?.run {

            viewTreeObserver?.addOnPreDrawListener(
                PostponedEnterListener(this@OverThemeViewBinder)
            )

        }


    }


}
