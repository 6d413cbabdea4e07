/*
 * Reports a page click to the adapter's OnPageClickListener with the virtual position reduced
 * modulo the current item count, so position 7 with 3 items reports 1; nothing happens when no
 * listener is set.
 */
package com.telnovan.cam.util.bannerview;

import android.view.View;

public class PagerItemClickListener implements View.OnClickListener {
    public final RecyclingPagerAdapter adapter;
    public final int position;
    public PagerItemClickListener(RecyclingPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        RecyclingPagerAdapter.OnPageClickListener l = adapter.itemClickListener;
        if (l != null) {
            int index = position % adapter.getItemCount();
            l.onPageClick(index);
        }
    }
}
