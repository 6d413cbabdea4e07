/*
 * Binds a list of HomeThemeItem thumbnails. Each item gets its icon url loaded through Glide,
 * padding that depends on whether it is first or last, a click handler and a transition name keyed
 * by themeId and position. Clicks go to listener with the position and the thumbnail image view.
 */
package home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.content.res.Resources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import ads.service.ViewClickBinder
import app.theme.HomeThemeItem
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.telnovan.cam.cartoon.R
import java.util.ArrayList

/**
 * 首页Theme Adapter
 */
class HomeThemeAdapter(
    private val context: Context,
    private val themeId: Int,
    private val themes: ArrayList<HomeThemeItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface OnThemeClickListener {
        /**
         * view is the item's thumbnail ImageView, not the clicked container.
         */
        fun onItemClick(position: Int, view: View)
    }

    var listener: OnThemeClickListener? = null

    override fun getItemCount(): Int {
        return themes.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_home_theme, parent, false)
        return ThemeViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val themeViewHolder = holder as ThemeViewHolder
        val theme: HomeThemeItem = themes[position]
        val requestOptions = RequestOptions()
        requestOptions.placeholder(R.mipmap.bg_glide_error)
        requestOptions.error(R.mipmap.bg_glide_error)
        Glide.with(context).load(theme.thumbnailIconUrl).apply(requestOptions).into(themeViewHolder.image)
        // 首尾，左右间距
        if (position == 0) {
            // Converts dp to px with rounding: at density 3.0, 16dp gives 16 * 3 + 0.5 = 48.5,
            // truncated to 48 px, and 10dp gives 30 px. The first item gets 16dp left and 10dp
            // right; a one-item list only takes this branch.
            themeViewHolder.itemParent.setPadding(
                (16 * Resources.getSystem().displayMetrics.density + 0.5f).toInt(), 0,
                (10 * Resources.getSystem().displayMetrics.density + 0.5f).toInt(), 0
            )
        } else if (position == themes.size - 1) {
            // The last item mirrors the first: 10dp left, 16dp right.
            themeViewHolder.itemParent.setPadding(
                (10 * Resources.getSystem().displayMetrics.density + 0.5f).toInt(), 0,
                (16 * Resources.getSystem().displayMetrics.density + 0.5f).toInt(), 0
            )
        } else {
            // Middle items get 10dp on both sides.
            themeViewHolder.itemParent.setPadding(
                (10 * Resources.getSystem().displayMetrics.density + 0.5f).toInt(), 0,
                (10 * Resources.getSystem().displayMetrics.density + 0.5f).toInt(), 0
            )
        }
        ViewClickBinder.bindClick(
            themeViewHolder.itemParent
        ) {
            // position is the one captured at bind time, not a refreshed adapter position.
            listener?.onItemClick(position, themeViewHolder.image)
        }
        val transitionName =
            String.format(context.getString(R.string.transition_name_home_theme), "$themeId$position")
        themeViewHolder.itemParent.transitionName = transitionName
        themeViewHolder.itemParent.tag = position
    }

    class ThemeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.item_img)
        val itemParent: ConstraintLayout = itemView.findViewById(R.id.item_parent)
    }
}
