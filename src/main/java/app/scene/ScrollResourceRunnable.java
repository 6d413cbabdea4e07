/*
 * Jumps the owning fragment's rlv_resource RecyclerView to an adapter position chosen at
 * construction, with no animation, when run.
 */
package app.scene;

import androidx.recyclerview.widget.RecyclerView;

import com.telnovan.cam.R;

import kotlin.jvm.internal.Intrinsics;

public final class ScrollResourceRunnable implements Runnable
{
    public final SceneFragment owner;

    public final int position;

    @Override
    public final void run() {
        SceneFragment f;
        int p;

        f = owner;
        p = position;
        Intrinsics.checkNotNullParameter(f, "this$0");

        RecyclerView recyclerView = (RecyclerView) f.findViewCached(R.id.rlv_resource);
        // Here position is an adapter index for scrollToPosition, not a pixel offset as in
        // ScrollColorsRunnable.
        recyclerView.scrollToPosition(p);
    }

    public ScrollResourceRunnable(SceneFragment owner, int position) {
        super();

        this.owner = owner;
        this.position = position;
    }
}
