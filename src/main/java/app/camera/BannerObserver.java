/*
 * Redraws banner list items whenever an observed Integer index changes. The banner list is read
 * only for its size, and the adapter is told to refresh three positions built from that size and
 * the index.
 */
package app.camera;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.common.Intrinsics;
import home.HomeBannerAdapter;

import java.util.ArrayList;

public final class BannerObserver implements Observer {
    public final ArrayList bannerData;
    public final HomeBannerAdapter adapter;

    public BannerObserver(ArrayList bannerData, HomeBannerAdapter homeBannerAdapter) {
        this.bannerData = bannerData;
        this.adapter = homeBannerAdapter;
    }

    @Override
    public final void onChanged(Object obj) {
        ArrayList bannerList = this.bannerData;
        RecyclerView.Adapter bannerAdapter = this.adapter;
        Integer index = (Integer) obj;
        Intrinsics.checkNotNullParameter(bannerList, "$bannerData");
        Intrinsics.checkNotNullParameter(bannerAdapter, "$adapter");
        // Example: 3 banners and index 2 give offset 60 and position 62, so items 61, 62 and 2 are
        // refreshed.
        int offset = bannerList.size() * 20;
        Intrinsics.checkNotNullExpressionValue(index, "it");
        int position = index.intValue() + offset;
        bannerAdapter.notifyItemChanged(position - 1);
        bannerAdapter.notifyItemChanged(position);
        bannerAdapter.notifyItemChanged(index.intValue());
    }
}
