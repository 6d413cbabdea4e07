/*
 * Lists a group's ThemeItems in a RecyclerView, one item per theme with no looping. Binding loads
 * the cover image, sets horizontal padding by position, and wires a click that reports the
 * position and image view to the optional clickListener. It also gives the parent a transition
 * name built from groupId and position.
 */
package home.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.camera.camera2.internal.l_2
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.theme.model.ThemeItem

import com.android.billingclient.api.f0_2
import com.telnovan.cam.cartoon.R

import v1.g_2

class ThemeAdapter(
    val context: Context,
    val groupId: Int,
    val themes: ArrayList<ThemeItem>
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var clickListener: OnThemeClickListener? = null

    override fun getItemCount(): Int {
        return themes.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as ThemeViewHolder
        val bean = themes[position]

        //glide请求图片
        val requestOptions: v1.a<g_2> = g_2()
        requestOptions.i(R.mipmap.bg_glide_error)
        requestOptions.e(R.mipmap.bg_glide_error)
        com.bumptech.glide.b_2.e(context)
            .n(bean.coverImage())
            .a(requestOptions)
            .w(vh.itemImage)

        // Edge items get 16 on the outer side and 10 inside, and middle items get 10 on both
        // sides. Each value is scaled by l_2.b().density and rounded by adding 0.5 before toInt,
        // so density 2.0 gives 16 * 2 + 0.5 = 32.5, which becomes 32. A single-theme list takes
        // only this first branch.
        if (position == 0){
            vh.itemParent.setPadding(
                (16 * l_2.b().density + 0.5f).toInt(),
                0,
                (10 * l_2.b().density + 0.5f).toInt(),
                0
            )
        }else if (position == themes.size - 1){
            vh.itemParent.setPadding(
                (10 * l_2.b().density + 0.5f).toInt(),
                0,
                (16 * l_2.b().density + 0.5f).toInt(),
                0
            )
        }else{
            vh.itemParent.setPadding(
                (10 * l_2.b().density + 0.5f).toInt(),
                0,
                (10 * l_2.b().density + 0.5f).toInt(),
                0
            )
        }

        // The lambda captures this bind's position and image view; with no clickListener set, a
        // click does nothing.
        f0_2.t(vh.itemParent) {
            clickListener?.onThemeClick(position, vh.itemImage)
        }

        vh.itemParent.run {
            val itemName = String.format(
                this@ThemeAdapter.context.getString(R.string.transition_name_home_theme),
                "${groupId}${position}"
            )
            transitionName = itemName
            // Unlike BannerAdapter, tag holds the Int position rather than the name.
            tag = position
        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return ThemeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_theme, parent, false))
    }

    class ThemeViewHolder(
        itemView: View
    ): RecyclerView.ViewHolder(itemView){

        val itemParent: ConstraintLayout = itemView.findViewById(R.id.item_parent)

        //item 主题图片
        val itemImage: ImageView = itemView.findViewById(R.id.item_img)

    }

    interface OnThemeClickListener{
        fun onThemeClick(position: Int, view: View)
    }

}
