package banner

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.telnovan.cam.util.bannerview.BannerView

/**
 * Pauses a [BannerView]'s autoplay while a finger is on the pager and resumes it on release; the
 * touch itself still goes to the pager.
 */
class BannerViewTouchListener(private val bannerView: BannerView<*>) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> bannerView.stopAutoPlay()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> bannerView.startAutoPlay()
        }
        return false
    }
}
