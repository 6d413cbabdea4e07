/*
 * Keeps the group tab bar in step with horizontal scrolling of the sticker content. When the
 * scroll x falls inside a group's span, that group is selected and scrolled to. Nothing happens
 * while the fragment's scrollPending flag is set.
 */
package app.sticker2;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.common.Intrinsics;

public final class ScrollSyncListener implements View.OnScrollChangeListener {
    public final StickerFragment owner;

    public ScrollSyncListener(StickerFragment stickerFragment) {
        this.owner = stickerFragment;
    }

    @Override // android.view.View.OnScrollChangeListener
    public final void onScrollChange(View view, int i, int i2, int i3, int i4) {
        StickerFragment this$0 = this.owner;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        if (this$0.scrollPending) {
            return;
        }
        int size = this$0.groupIndexes.size();
        for (int i5 = 0; i5 < size; i5++) {
            java.lang.Object obj = this$0.groupIndexes.get(i5);
            Intrinsics.checkNotNullExpressionValue(obj, "scrollViewLeftList[index]");
            int intValue = ((java.lang.Number) obj).intValue();
            java.lang.Object obj2 = this$0.itemRecyclerViews.get(i5);
            Intrinsics.checkNotNullExpressionValue(obj2, "itemRecyclerViewList[index]");
            ViewGroup viewGroup = (RecyclerView) obj2;
            // Group i5 matches when x lies between its offset plus the list's left and its offset
            // plus the list's right, both shifted back by half the screen width. For example,
            // offset 128, left 0, right 720 and screen 1080 give -412 < x < 308.
            if (i > (intValue + viewGroup.getLeft()) - (this$0.screenWidth / 2) && i < (intValue + viewGroup.getRight()) - (this$0.screenWidth / 2)) {
                this$0.getAdapter().selectedPosition = i5;
                this$0.getAdapter().notifyDataSetChanged();
                this$0.scrollToItem(i5);
            }
        }
    }
}
