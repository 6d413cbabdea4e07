/*
 * Supplies ViewPager pages from one BannerItemBinder and caches each page's view by item index, so
 * a revisited item reuses its view instead of building a new one. In infinite mode it reports
 * Integer.MAX_VALUE pages, and every virtual position is reduced modulo the item count before
 * views are looked up or stored. items and itemBinder must be set before the pager asks for pages.
 */
package com.telnovan.cam.util.bannerview;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 自定义循环的pagerAdapter
 */
public class RecyclingPagerAdapter<T> extends PagerAdapter {

    public List<T> items; //列表
    public boolean infinite; //是否无限循环
    public boolean dataChanged = false; // 数据是否发生改变
    public banner.BannerItemBinder<T> itemBinder; //列表item的binder
    public View currentView;
    public SparseArray<View> detachedViews = null; //移除了的view
    /**
     * Live pages keyed by item index; an entry is replaced when the same item is instantiated
     * again, and it stays after destroyItem, so views here may be detached from the pager.
     */
    public SparseArray<View> activeViews = null;
    public Context context;

    public RecyclingPagerAdapter(Context context, boolean infinite) {
        this.infinite = infinite;
        detachedViews = new SparseArray<>();
        activeViews = new SparseArray<>();
        this.context = context;
    }


    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int promisePosition, @NonNull Object object) {
        // The view is removed from the container and cached under its item index for reuse.
        container.removeView((View) object);
        detachedViews.put(promisePosition % getItemCount(), (View) object);
    }

    @Override
    public int getCount() {
        //此处设置无限大。实现循环无限滑动的效果
        if (infinite && getItemCount() > 0) {
            return Integer.MAX_VALUE;
        } else {
            return getItemCount();
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        if (dataChanged) {
            // POSITION_NONE makes the pager destroy and rebuild every page on notifyDataSetChanged
            // while dataChanged is true; otherwise the base class keeps pages in place.
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int promisePosition) {
        int position = promisePosition;
        position %= getItemCount();

        View convertView = detachedViews.get(position);
        if (convertView == null) {
            // A new view gets its binder as tag and a click listener holding this virtual
            // position. A reused view keeps both, and its click still maps to the same item,
            // because the cache key and the click index are both the position modulo the item
            // count.
            convertView = itemBinder.createView(context, position);
            itemBinder.bindView(context, items.get(position), position, convertView);
            convertView.setTag(itemBinder);

            View finalConvertView = convertView;
            finalConvertView.setOnClickListener(new PagerItemClickListener(this, promisePosition));
        } else {
            itemBinder = (banner.BannerItemBinder<T>) convertView.getTag();
        }

        // A cached view may still have a parent, and addView throws for a view that already has
        // one.
        ViewGroup parent = (ViewGroup) convertView.getParent();
        if (parent != null) {
            parent.removeView(convertView);
        }
        container.addView(convertView);

        int index = promisePosition % getItemCount();
        activeViews.put(index, convertView);

        return convertView;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        currentView = (View) object;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    // 条目点击监听
    public interface OnPageClickListener {
        public void onPageClick(int position);
    }

    public OnPageClickListener itemClickListener; //页面点击监听

}
