/*
 * Both startScroll overloads pass the duration field on to Scroller.
 */
package app.scroll;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller that ignores any requested duration and always uses {@link #duration}.
 */
public class FixedDurationScroller extends Scroller {
    /**
     * Milliseconds; public and read at each start, so changing it affects later scrolls.
     */
    public int duration = 250;

    public FixedDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // For example, startScroll(0, 0, 100, 0, 1000) still lasts 250 ms at the default.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
