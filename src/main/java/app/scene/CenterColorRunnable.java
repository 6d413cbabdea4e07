/*
 * Smoothly scrolls the owning SceneFragment's hsv_colors view to an offset computed from a
 * layout's x position and two widths captured at construction, so the scroll can be deferred as a
 * Runnable.
 */
package app.scene;

import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.telnovan.cam.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Scrolls the list of colors towards the given layout.
 */
public final class CenterColorRunnable implements Runnable
{
    public final SceneFragment owner;

    public final RelativeLayout layout;

    public final int itemWidth;

    public final int containerWidth;

    @Override
    public final void run()
    {
        SceneFragment f;
        RelativeLayout ln;
        HorizontalScrollView hsv;
        int dx;

        f = owner;
        ln = layout;
        dx = itemWidth;
        int cw = containerWidth;

        Intrinsics.checkNotNullParameter(f, "this$0");
        Intrinsics.checkNotNullParameter(ln, "$relativeLayout");

        hsv = (HorizontalScrollView) f.findViewCached(R.id.hsv_colors);

        // The target x is containerWidth/2 + layout x - itemWidth/2, with integer halving and the
        // float getX truncated; for example 400/2 + 1000 - 100/2 = 1150, while y stays 0.
        hsv.smoothScrollTo(cw / 2 + (int) ln.getX() - dx / 2, 0);
    }

    public CenterColorRunnable(SceneFragment owner, RelativeLayout layout, int itemWidth, int containerWidth) {
        super();

        this.owner = owner;
        this.layout = layout;
        this.itemWidth = itemWidth;
        this.containerWidth = containerWidth;
    }
}
