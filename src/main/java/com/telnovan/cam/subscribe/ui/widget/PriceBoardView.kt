/*
 * Renders one price option card and switches it between a selected look and an unselected look.
 * The init block inflates the layout and caches its child views. setStyle then rewrites padding,
 * width, top margin, backgrounds, text colours, sizes and alphas in one pass. Both branches set
 * the same properties, so each call fully replaces the previous look. Text content is kept as it
 * is and only restyled.
 */
package com.telnovan.cam.subscribe.ui.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.camera.camera2.internal.l_2
import androidx.constraintlayout.widget.ConstraintLayout
import bd.AdsFlowState
import com.telnovan.cam.cartoon.R
import com.telnovan.cam.widget.CommonTextView

class PriceBoardView(
    context: Context,
    attributeSet: AttributeSet
) : FrameLayout(context, attributeSet) {

    private var rootView: View? = null
    private var itemLayout: LinearLayout? = null
    private var bigTitle: CommonTextView? = null
    private var smallTitle: CommonTextView? = null
    private var priceLeft: CommonTextView? = null
    private var priceCenter: CommonTextView? = null
    private var priceRight: CommonTextView? = null
    private var price2: CommonTextView? = null
    private var centerLine: View? = null
    private var rightTopParent: LinearLayout? = null
    private var rightTopText1: CommonTextView? = null
    private var rightTopText2: CommonTextView? = null

    init {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_price_board, this)
        itemLayout = rootView?.findViewById(R.id.price_board_item)
        bigTitle = rootView?.findViewById(R.id.price_board_big_title)
        smallTitle = rootView?.findViewById(R.id.price_board_small_title)
        priceLeft = rootView?.findViewById(R.id.price_board_price_left)
        priceCenter = rootView?.findViewById(R.id.price_board_price_center)
        priceRight = rootView?.findViewById(R.id.price_board_price_right)
        price2 = rootView?.findViewById(R.id.price_board_price_2)
        centerLine = rootView?.findViewById(R.id.center_line)
        // inflate(..., this) attaches the layout to this view and returns it, so rootView and this
        // are the same view. These lookups therefore search the same tree.
        rightTopParent = findViewById(R.id.right_top_parent)
        rightTopText1 = findViewById(R.id.right_top_txt1)
        rightTopText2 = findViewById(R.id.right_top_txt2)
    }

    /**
     * Hold the badge texts captured at the start of setStyle. They are overwritten on every call
     * and written back unchanged after the badge is restyled, so the caller's text survives both
     * branches.
     */
    private var rightTopText1Content = ""
    private var rightTopText2Content = ""

    /**
     * Call this after the badge texts are set: true gives the larger highlighted card, false the
     * smaller plain one. price_board_item must exist and carry ConstraintLayout.LayoutParams, or
     * the cast below throws.
     */
    fun setStyle(selected: Boolean) {
        rightTopText1Content = rightTopText1?.text?.toString() ?: ""
        rightTopText2Content = rightTopText2?.text?.toString() ?: ""
        if (selected) {
            // Each padding value is multiplied by the density from l_2.b() and rounded half up. At
            // density 3.0, 23 gives 69.5 → 69 pixels and 11 gives 33.5 → 33 pixels.
            itemLayout?.setPadding(
                (23 * l_2.b().density + 0.5f).toInt(),
                (21 * l_2.b().density + 0.5f).toInt(),
                (23 * l_2.b().density + 0.5f).toInt(),
                (11 * l_2.b().density + 0.5f).toInt()
            )
            // The params are changed in place and then assigned back, because setting layoutParams
            // is what requests a new layout pass. The selected card passes 127 for the width and
            // 10 for the top margin to AdsFlowState.dpToPx.
            val itemLayoutLp = itemLayout?.layoutParams as ConstraintLayout.LayoutParams
            itemLayoutLp.width = AdsFlowState.dpToPx(127)
            itemLayoutLp.setMargins(0, AdsFlowState.dpToPx(10), 0, 0)
            itemLayout?.layoutParams = itemLayoutLp
            itemLayout?.setBackgroundResource(R.drawable.shape_bg_yellow_side_radius_14dp)
            bigTitle?.setTextColor(Color.parseColor("#000000"))
            bigTitle?.setTextSize(16f)
            bigTitle?.setAlpha(0.6f)
            centerLine?.setAlpha(0.1f)
            smallTitle?.setTextColor(Color.parseColor("#000000"))
            smallTitle?.setTextSize(12f)
            smallTitle?.setAlpha(0.3f)
            priceLeft?.setTextColor(Color.parseColor("#FF41C3"))
            priceLeft?.setTextSize(14f)
            priceLeft?.setAlpha(1f)
            priceCenter?.setTextColor(Color.parseColor("#FF41C3"))
            priceCenter?.setTextSize(26f)
            priceCenter?.setAlpha(1f)
            priceRight?.setTextColor(Color.parseColor("#FF41C3"))
            priceRight?.setTextSize(15f)
            priceRight?.setAlpha(0.5f)
            price2?.setTextColor(Color.parseColor("#000000"))
            price2?.setTextSize(13f)
            price2?.setAlpha(0.3f)
            // The badge background and padding change with the card state, and the badge text is
            // resized to match: 13 and 8 here, against 8 and 5 when unselected.
            rightTopParent?.setBackgroundResource(R.mipmap.ic_price_select_y)
            rightTopParent?.setPadding(
                AdsFlowState.dpToPx(15),
                AdsFlowState.dpToPx(6),
                AdsFlowState.dpToPx(4),
                AdsFlowState.dpToPx(10)
            )
            rightTopText1?.setTextColor(Color.parseColor("#FFFFFF"))
            rightTopText1?.setTextSize(13f)
            rightTopText1?.text = rightTopText1Content
            rightTopText2?.setTextColor(Color.parseColor("#FFFFFF"))
            rightTopText2?.setTextSize(8f)
            rightTopText2?.text = rightTopText2Content
        } else {
            // Unselected padding uses 12, 14, 12 and 7 with the same scaling. At density 2.0 the
            // top is 14*2+0.5 = 28.5 → 28 pixels.
            itemLayout?.setPadding(
                (12 * l_2.b().density + 0.5f).toInt(),
                (14 * l_2.b().density + 0.5f).toInt(),
                (12 * l_2.b().density + 0.5f).toInt(),
                (7 * l_2.b().density + 0.5f).toInt()
            )
            val itemLayoutLp = itemLayout?.layoutParams as ConstraintLayout.LayoutParams
            // The unselected card gets 100 against 127 for width, and 6 against 10 for its top
            // margin. The two states therefore differ in both size and vertical offset.
            itemLayoutLp.width = AdsFlowState.dpToPx(100)
            itemLayoutLp.setMargins(0, AdsFlowState.dpToPx(6), 0, 0)
            itemLayout?.layoutParams = itemLayoutLp
            itemLayout?.setBackgroundResource(R.drawable.shape_bg_gradient_price_board)
            bigTitle?.setTextColor(Color.parseColor("#FFFFFF"))
            bigTitle?.setTextSize(14f)
            bigTitle?.setAlpha(1f)
            centerLine?.setAlpha(0.49f)
            smallTitle?.setTextColor(Color.parseColor("#FFFFFF"))
            smallTitle?.setTextSize(10f)
            smallTitle?.setAlpha(0.5f)
            priceLeft?.setTextColor(Color.parseColor("#FFFFFF"))
            priceLeft?.setTextSize(11f)
            priceLeft?.setAlpha(0.6f)
            priceCenter?.setTextColor(Color.parseColor("#FFFFFF"))
            priceCenter?.setTextSize(20f)
            priceCenter?.setAlpha(0.6f)
            priceLeft?.setAlpha(0.6f)
            priceRight?.setTextColor(Color.parseColor("#FFFFFF"))
            priceRight?.setTextSize(12f)
            priceRight?.setAlpha(0.3f)
            price2?.setTextColor(Color.parseColor("#FFFFFF"))
            price2?.setTextSize(10f)
            price2?.setAlpha(0.3f)
            rightTopParent?.setBackgroundResource(R.mipmap.ic_price_select_n)
            rightTopParent?.setPadding(
                AdsFlowState.dpToPx(9),
                AdsFlowState.dpToPx(4),
                AdsFlowState.dpToPx(2),
                AdsFlowState.dpToPx(6)
            )
            rightTopText1?.setTextColor(Color.parseColor("#AC40DE"))
            rightTopText1?.setTextSize(8f)
            rightTopText1?.text = rightTopText1Content
            rightTopText2?.setTextColor(Color.parseColor("#AC40DE"))
            rightTopText2?.setTextSize(5f)
            rightTopText2?.text = rightTopText2Content
        }
    }

    fun setChecked(checked: Boolean) {
    }
}
