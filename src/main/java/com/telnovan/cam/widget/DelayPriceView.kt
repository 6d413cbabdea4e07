/*
 * A container that inflates a price layout with a loading animation and later reveals the price
 * text in its place. setText can fill in the price at any time, and showPriceAfterDelay schedules
 * the swap from animation to text.
 */
package com.telnovan.cam.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.telnovan.cam.R
import executor.AppExecutor

class DelayPriceView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attributeSet, defStyle) {

    init {
        View.inflate(context, com.telnovan.cam.cartoon.R.layout.layout_price_delay, this)
    }


    fun showPriceAfterDelay(second: Long) {
        // Seconds become milliseconds, so 3 waits 3000 ms; each call schedules its own swap.
        AppExecutor.postDelayed(second * 1000) {
            findViewById<LottieAnimationView>(R.id.lav).visibility = View.GONE
            findViewById<LottieAnimationView>(R.id.lav).cancelAnimation()
            findViewById<CommonTextView>(R.id.tv_price).visibility = View.VISIBLE
        }
    }

    fun setText(content: String) {
        findViewById<CommonTextView>(R.id.tv_price).text = content
    }
}
