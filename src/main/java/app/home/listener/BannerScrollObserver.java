/*
 * Keeps a banner carousel adapter in step with a position delivered through LiveData. Each new
 * position triggers three single-item refreshes.
 */
package app.home.listener;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import home.HomeBannerAdapter;

public final class BannerScrollObserver implements Observer {

    public final ArrayList bannerData;

    public final HomeBannerAdapter adapter;

    @Override
    public final void onChanged(Object object) {
        ArrayList bannerData = this.bannerData;
        RecyclerView.Adapter adapter = this.adapter;
        Integer position = (Integer) object;
        // Refresh the item at the offset position, the one before it, and the raw position
        int offset = bannerData.size() * 20;
        // For 5 banners and position 2, offset is 100 and index is 102, so items 101, 102 and 2
        // are refreshed. The list size is read again on every change.
        int index = position.intValue() + offset;
        adapter.notifyItemChanged(index - 1);
        adapter.notifyItemChanged(index);
        adapter.notifyItemChanged(position.intValue());
    }

    public BannerScrollObserver(ArrayList arrayList, HomeBannerAdapter bannerAdapter) {
        this.bannerData = arrayList;
        this.adapter = bannerAdapter;
    }
}
