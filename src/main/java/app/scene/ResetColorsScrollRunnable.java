/*
 * Smoothly scrolls the owning SceneFragment's hsv_colors view back to (0, 0), as a Runnable so the
 * reset can run later.
 */
package app.scene;

import android.widget.HorizontalScrollView;

import com.telnovan.cam.R;

import kotlin.jvm.internal.Intrinsics;

public final class ResetColorsScrollRunnable implements Runnable
{
    /**
     * The hsv_colors view is looked up through findViewCached each time run executes, not at
     * construction.
     */
    public final SceneFragment owner;

    @Override
    public final void run() {
        SceneFragment f;
        HorizontalScrollView horizontalScrollView;

        f = owner;
        Intrinsics.checkNotNullParameter(f, "this$0");

        horizontalScrollView = (HorizontalScrollView) f.findViewCached(R.id.hsv_colors);
        horizontalScrollView.smoothScrollTo(0, 0);
    }

    public ResetColorsScrollRunnable(SceneFragment owner) {
        super();

        this.owner = owner;
    }
}
