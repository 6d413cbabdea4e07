/*
 * Runnable that scrolls the fragment's rlv_resource RecyclerView to a fixed position when it runs,
 * which lets the scroll be deferred by posting it.
 */
package app.sticker2;

import androidx.recyclerview.widget.RecyclerView;

import com.telnovan.cam.R$id;

import app.common.Intrinsics;

public final class ScrollToPositionTask implements java.lang.Runnable {
    public final StickerFragment owner;
    public final int position;

    public ScrollToPositionTask(StickerFragment stickerFragment, int i) {
        this.owner = stickerFragment;
        this.position = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        StickerFragment owner = this.owner;
        int i = this.position;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        ((RecyclerView) owner.findCachedView(R$id.rlv_resource)).scrollToPosition(i);
    }
}
