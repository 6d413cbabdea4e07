/*
 * Feeds a RecyclerView with banners repeated 100 times, and maps each adapter position back to a
 * banner by modulo. Binding shows a Glide picture or, when the video-background flag is on, plays
 * the banner's uri in the holder's video view. It then sets the title, a click handler and a
 * transition name. Clicks reach listener with both the banner index and the raw adapter position.
 */
package home

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import ads.service.ViewClickBinder
import app.resource2.MediaType
import app.subscribe.SubscribeLauncher
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.telnovan.cam.cartoon.R
import com.telnovan.cam.home.bean.HomeBannerBean
import com.telnovan.cam.util.bannerview.view.RatioVideoView
import app.config.AppFlags
import analytics.AnalyticsEvent
import analytics.Analytics

/**
 * 首页Banner Adapter
 */
class HomeBannerAdapter(private val context: Context, private val banners: List<HomeBannerBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnBannerClickListener {
        /**
         * pos is the index in banners; position is the adapter position, from 0 to banners.size *
         * 100 - 1.
         */
        fun onItemClick(pos: Int, position: Int, view: View)
    }

    var listener: OnBannerClickListener? = null

    override fun getItemCount(): Int {
        // With 3 banners this reports 300 items; an empty list gives 0, so nothing is bound.
        return banners.size * 100
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_home_banner, parent, false)
        return BannerViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bannerViewHolder = holder as BannerViewHolder
        if (banners.isEmpty()) {
            return
        }
        // E.g. position 205 with 3 banners gives 205 % 3 = 1, the second banner.
        val pos = position % banners.size
        val bean = banners[pos]
        // Only the banner with this id logs a show event, tagged "1" for subscribed users and "2"
        // otherwise.
        if (bean.bannerId == 131583) {
            val value = if (SubscribeLauncher.isSubscribed()) "1" else "2"
            Analytics.track(AnalyticsEvent("f000_old_banner_show", obj = value))
        }
        if (bean.resourceType == MediaType.PIC) {
            bannerViewHolder.image?.visibility = View.VISIBLE
            val requestOptions = RequestOptions()
            requestOptions.placeholder(R.mipmap.bg_glide_error)
            requestOptions.error(R.mipmap.bg_glide_error)
            requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA)
            // Picture banners need banner_image in the layout, since the load target is
            // force-unwrapped.
            val requestBuilder = Glide.with(context).asDrawable()
            requestBuilder
                .load(bean.uri)
                .apply(requestOptions)
                .into(bannerViewHolder.image!!)
        } else {
            bannerViewHolder.image?.visibility = View.GONE
            if (AppFlags.videoBackground) {
                val video = bannerViewHolder.video
                val playUri: Uri? = bean.uri
                // A player still playing from an earlier bind switches source in place: reset
                // returns it to the idle state that setDataSource requires, and prepareAsync
                // prepares without blocking the main thread.
                if (video != null && video.mediaPlayer?.isPlaying == true) {
                    // 换视频源重新播放
                    if (playUri != null) {
                        video.mediaPlayer?.stop()
                        video.mediaPlayer?.seekTo(0)
                        video.mediaPlayer?.reset()
                        video.mediaPlayer?.setDataSource(video.context, playUri)
                        video.mediaPlayer?.prepareAsync()
                    }
                } else {
                    if (playUri != null) {
                        video?.prepareVideo(context, true, playUri)
                    }
                }
            }
        }
        bannerViewHolder.title?.text = bean.name
        // The handler reports the pos and position of this bind.
        ViewClickBinder.bindClick(
            bannerViewHolder.itemParent
        ) { view: View ->
            listener?.onItemClick(pos, position, view)
        }
        // Built from pos, so every repeat of one banner gets the same transition name, which is
        // also kept as the view's tag.
        val transitionName =
            String.format(context.getString(R.string.transition_name_home_banner), pos)
        bannerViewHolder.itemParent.transitionName = transitionName
        bannerViewHolder.itemParent.tag = transitionName
    }

    class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * image, title and video are nullable because findViewById returns null when the layout
         * lacks the id; itemParent must exist.
         */
        val image: ImageView?
        val title: TextView?
        val video: RatioVideoView?
        val itemParent: ConstraintLayout = itemView.findViewById(R.id.item_parent)

        init {
            image = itemView.findViewById(R.id.banner_image)
            title = itemView.findViewById(R.id.banner_title)
            video = itemView.findViewById(R.id.banner_video)
        }
    }
}
