package banner

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.telnovan.cam.util.bannerview.BannerView2

/**
 * Holds a [BannerView2]'s auto-scroll (its `paused` flag) while a finger is on the pager and lets
 * it go on release; the touch itself still goes to the pager.
 */
class BannerView2TouchListener(private val bannerView: BannerView2<*>) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> bannerView.paused = true
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> bannerView.paused = false
        }
        return false
    }
}
