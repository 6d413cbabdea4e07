/*
 * Smoothly scrolls the owning fragment's hsv_colors view horizontally to the pixel offset given at
 * construction, keeping y at 0.
 */
package app.scene;

import android.widget.HorizontalScrollView;

import com.telnovan.cam.R;

import kotlin.jvm.internal.Intrinsics;

public final class ScrollColorsRunnable implements Runnable
{
    public final SceneFragment owner;

    public final int position;

    @Override
    public final void run()
    {
        SceneFragment f;
        int p;

        f = owner;
        p = position;
        Intrinsics.checkNotNullParameter(f, "this$0");

        HorizontalScrollView hsv = (HorizontalScrollView) f.findViewCached(R.id.hsv_colors);

        // Here position is a pixel offset passed to smoothScrollTo, not an item index, unlike the
        // value in ScrollResourceRunnable.
        hsv.smoothScrollTo(p, 0);
    }

    public ScrollColorsRunnable(SceneFragment owner, int position) {
        super();

        this.owner = owner;
        this.position = position;
    }
}
