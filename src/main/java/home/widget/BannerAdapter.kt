/*
 * Feeds a RecyclerView with a looping run of home banners. The item count is a multiple of the
 * bean list, and each bound position is folded back onto a bean by modulo. Binding either loads a
 * picture into the image view or, when AppFlags.canPlayVideo allows, plays the bean's media in the
 * RatioVideoView. It then sets the title, a click handler and a transition name. Clicks reach the
 * optional clickListener with both the folded and the raw position.
 */
package home.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.android.billingclient.api.f0_2
import com.telnovan.cam.cartoon.R
import com.telnovan.cam.home.bean.HomeBannerBean
import com.telnovan.cam.util.bannerview.view.RatioVideoView

import config.AppFlags

import event.AnalyticsEvent

import f1.k_2

import media.BannerMediaType

import stats.Analytics

import app.subscribe.SubscribeLauncher

import v1.g_2

class BannerAdapter(
    val context: Context,
    val beans: List<HomeBannerBean>
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var clickListener: OnBannerClickListener? = null

    /**
     * With 3 beans this reports 300 items, enough for 100 passes over the list; an empty list
     * yields 0, so no bind runs.
     */
    override fun getItemCount(): Int {
        if (beans.isEmpty()){
            return 0
        }
        //返回一个足够多的大小
        return 100 * beans.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as BannerViewHolder
        if (beans.isEmpty()){
            return
        }
        //获取偏移后真正的位置
        val trustPosition = position % beans.size
        val bean = beans[trustPosition]

        //旧banner展示打点
        if (bean.actionId == 131583) {
            Analytics.logEvent(
                AnalyticsEvent(
                    key = "f000_old_banner_show",
                    openType = if (SubscribeLauncher.isSubscribed()) "1" else "2"
                )
            )
        }

        if (bean.mediaType == BannerMediaType.PIC){

            vh.bannerImage?.visibility = View.VISIBLE
            //glide请求图片
            val requestOptions: v1.a<g_2> = g_2()
            requestOptions.i(R.mipmap.bg_glide_error)
            requestOptions.e(R.mipmap.bg_glide_error)
            requestOptions.d(k_2.c)
            val requestBuilder = com.bumptech.glide.b_2.e(context).e()
            requestBuilder.G = bean.mediaUri
            requestBuilder.I = true
            requestBuilder
                .a(requestOptions)
                .w(vh.bannerImage)
        }
        else{

            // Any non-picture bean hides the image, whether or not the flag below lets a video
            // start.
            vh.bannerImage?.visibility = View.GONE
            if (AppFlags.canPlayVideo){
                val bannerVideo = vh.bannerVideo
                // A recycled holder may still be playing the previous bean's video, so the player
                // is stopped, rewound, given the new uri and prepared asynchronously; a null
                // mediaUri leaves the old video playing.
                if (bannerVideo?.mediaPlayer?.isPlaying == true){
                    //正在播放时切换数据源
                    bean.mediaUri?.let { uri ->
                        bannerVideo?.mediaPlayer?.stop()
                        bannerVideo?.mediaPlayer?.seekTo(0)
                        //stop后需要reset才能重新设置数据源
                        bannerVideo?.mediaPlayer?.reset()
                        bannerVideo?.mediaPlayer?.setDataSource(bannerVideo?.context, uri)
                        bannerVideo?.mediaPlayer?.prepareAsync()
                    }
                }
                else{
                    bean.mediaUri?.run {
                        bannerVideo?.startVideo(context, true, this)
                    }
                }
            }
        }

        vh.bannerTitle?.text = bean.title

        // The lambda captures this bind's trustPosition and raw position; with no clickListener
        // set, a click does nothing.
        f0_2.t(vh.itemParent) {
            clickListener?.onBannerClick(trustPosition, position, it)
        }


        // Built from trustPosition, so every pass over one bean yields the same name; tag holds
        // that same string.
        vh.itemParent.run {
            val itemName = String.format(
                this@BannerAdapter.context.getString(R.string.transition_name_home_banner),
                trustPosition
            )
            transitionName = itemName
            tag = itemName
        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return BannerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_banner, parent, false))
    }

    class BannerViewHolder(
        itemView: View
    ): RecyclerView.ViewHolder(itemView){

        val itemParent: ConstraintLayout = itemView.findViewById(R.id.item_parent)

        //banner 背景图
        val bannerImage: ImageView? = itemView.findViewById(R.id.banner_image)

        //banner 标题
        val bannerTitle: TextView? = itemView.findViewById(R.id.banner_title)

        // banner 视频
        val bannerVideo: RatioVideoView? = itemView.findViewById(R.id.banner_video)

    }

    interface OnBannerClickListener{
        fun onBannerClick(trustPosition: Int, position: Int, view: View)
    }

}
