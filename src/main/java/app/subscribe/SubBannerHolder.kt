/*
 * Builds and binds the subscribe banner's pages. createView stacks a RatioVideoView2 under a
 * LottieAnimationView in a full-size FrameLayout, and bindView finds them again by that child
 * order (0 video, 1 lottie).
 */
package app.subscribe

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import banner.BannerItemBinder
import com.airbnb.lottie.LottieAnimationView
import com.telnovan.cam.subscribe.ui.bean.SubBannerModel
import com.telnovan.cam.util.bannerview.view.RatioVideoView2

/**
 * One page of the subscribe feature banner: the feature's video with its lottie animation on top.
 * [loop] makes the video repeat while its page is shown.
 */
class SubBannerHolder(private val loop: Boolean) : BannerItemBinder<SubBannerModel?> {

    override fun createView(context: Context, length: Int): View {
        val page = FrameLayout(context)
        page.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        page.addView(RatioVideoView2(context), FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
        ))
        page.addView(LottieAnimationView(context), FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
        ))
        return page
    }

    override fun bindView(context: Context, bean: SubBannerModel?, index: Int, convertView: View) {
        // A null model leaves the page unbound.
        if (bean == null) return
        val page = convertView as FrameLayout
        val video = page.getChildAt(0) as RatioVideoView2
        // The video is a raw resource of this app, addressed by an android.resource URI built from
        // the package name and the model's resource id.
        video.prepareVideo(context, loop, Uri.parse("android.resource://" + context.packageName + "/" + bean.videoResId))
        val lottie = page.getChildAt(1) as LottieAnimationView
        lottie.setAnimation(bean.lottieRes)
        // -1 is LottieDrawable.INFINITE, so looping pages repeat the animation; 0 plays it once.
        lottie.repeatCount = if (loop) -1 else 0
        lottie.playAnimation()
    }
}
