/*
 * Forwards a click on a banner page to the adapter's ItemClickListener with the position fixed at
 * construction; the listener is read at click time, so one set later still applies, and with no
 * listener the click is ignored.
 */
package com.telnovan.cam.util.bannerview;

import android.view.View;

public class BannerPageClickListener implements View.OnClickListener {
    public final BannerPagerAdapter adapter;
    public final int position;

    public BannerPageClickListener(BannerPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        BannerPagerAdapter.ItemClickListener l = adapter.itemClickListener;
        if (l != null) {
            l.onItemClick(v, position);
        }
    }
}
