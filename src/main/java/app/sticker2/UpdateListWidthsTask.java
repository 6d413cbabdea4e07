/*
 * Runnable that rebuilds the left offset of each sticker list and then clears the group selection.
 * Offsets start at 64dp and grow by the width of each preceding list. ScrollSyncListener compares
 * scroll positions against these offsets.
 */
package app.sticker2;

import androidx.camera.camera2.internal.l_2;

import app.common.Intrinsics;

import java.util.Iterator;
import java.util.Objects;

public final class UpdateListWidthsTask implements java.lang.Runnable {
    public final StickerFragment owner;

    public UpdateListWidthsTask(StickerFragment stickerFragment) {
        this.owner = stickerFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        StickerFragment this$0 = this.owner;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Offsets are rebuilt only when their count differs from the number of lists, so later
        // width changes are not picked up while the counts match.
        if (this$0.groupIndexes.size() != this$0.itemRecyclerViews.size()) {
            this$0.groupIndexes.clear();
            int size = this$0.itemRecyclerViews.size();
            int i = 0;
            for (int i2 = 0; i2 < size; i2++) {
                if (i2 == 0) {
                    // 64dp is converted to pixels with rounding: density 2.0 gives 128.5, which
                    // truncates to 128.
                    i = (int) ((l_2.b().density * 64) + 0.5f);
                    this$0.groupIndexes.add(java.lang.Integer.valueOf(i));
                } else if (i2 > 0) {
                    // Each later offset adds the width of the list before it to the previous one.
                    // Widths are zero before layout.
                    i += this$0.itemRecyclerViews.get(i2 - 1).getWidth();
                    this$0.groupIndexes.add(java.lang.Integer.valueOf(i));
                }
            }
        }
        StickerGroupAdapter adapter = this$0.getAdapter();
        // -1 means no group is selected.
        adapter.selectedPosition = -1;
        adapter.notifyDataSetChanged();
        Iterator<StickerAdapter2> it = this$0.itemAdapters.iterator();
        while (it.hasNext()) {
            Objects.requireNonNull(it.next());
        }
    }
}
