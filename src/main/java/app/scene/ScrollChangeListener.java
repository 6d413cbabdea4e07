/*
 * Passes the new horizontal scroll offset to SceneFragment.selectIfVisible once for each entry of
 * the fragment's item tags, each paired with a RecyclerView. Index 0 goes with rlv_colors, index 1
 * with rlv_gradients, and each later index i with getItemRecyclerViews() at i - 2. Nothing happens
 * while getHsvVisible() is true.
 */
package app.scene;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telnovan.cam.R;

import kotlin.jvm.internal.Intrinsics;

public final class ScrollChangeListener implements View.OnScrollChangeListener
{
    public final SceneFragment host;

    /**
     * @param v        The view whose scroll position has changed.
     * @param scrollX  Current horizontal scroll origin.
     * @param scrollY  Current vertical scroll origin.
     * @param oldScrollX Previous horizontal scroll origin.
     * @param oldScrollY Previous vertical scroll origin.
     */
    @Override
    public final void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        SceneFragment fragment;
        int size, i;

        fragment = host;
        Intrinsics.checkNotNullParameter(fragment, "this$0");

        // Skips all selection updates while the flag is set; ResetScrollFlagRunnable calls
        // setHsvVisible(false).
        if (fragment.getHsvVisible()) {
            return;
        }
        i = 0;
        // The size is read once before the loop, and each tag must be a Number, read as the left
        // offset for its list.
        for (size = fragment.getItemTags().size(); i < size; i++) {
            if (i == 0) {
                Object left = fragment.getItemTags().get(i);
                Intrinsics.checkNotNullExpressionValue(left, "scrollViewLeftList[index]");
                int leftValue = ((Number) left).intValue();

                RecyclerView rlvColors = (RecyclerView) fragment.findViewCached(R.id.rlv_colors);

                Intrinsics.checkNotNullExpressionValue(rlvColors, "rlv_colors");

                fragment.selectIfVisible(scrollX, leftValue, rlvColors, i);
            } else if (i == 1) {
                Object left = fragment.getItemTags().get(i);
                Intrinsics.checkNotNullExpressionValue(left, "scrollViewLeftList[index]");
                int leftValue = ((Number) left).intValue();

                RecyclerView rlvGradients = (RecyclerView) fragment.findViewCached(R.id.rlv_gradients);

                Intrinsics.checkNotNullExpressionValue(rlvGradients, "rlv_gradients");

                fragment.selectIfVisible(scrollX, leftValue, rlvGradients, i);
            } else if (i > 1) {
                Object left = fragment.getItemTags().get(i);
                Intrinsics.checkNotNullExpressionValue(left, "scrollViewLeftList[index]");
                int leftValue = ((Number) left).intValue();

                /* item */
                Object obj = fragment.getItemRecyclerViews().get(i - 2);

                Intrinsics.checkNotNullExpressionValue(obj, "itemRecyclerViewList[index - 2]");

                RecyclerView itemRecyclerView = (RecyclerView) obj;

                fragment.selectIfVisible(scrollX, leftValue, itemRecyclerView, i);
            }
        }
    }

    public ScrollChangeListener(SceneFragment host) {
        super();
        this.host = host;
    }
}
