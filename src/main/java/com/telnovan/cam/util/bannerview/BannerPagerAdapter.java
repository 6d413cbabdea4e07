/*
 * Feeds a ViewPager with pages built by a fresh BannerItemBinder from owner for each page, binding
 * the item at the page position modulo the real item count. In infinite mode it reports 500 times
 * the item count so the pager can keep moving forward; with 3 items that is 1500 pages. Pages are
 * removed on destroy without being kept for reuse.
 */
package com.telnovan.cam.util.bannerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import banner.BannerItemBinder;
import kotlin.jvm.functions.Function0;

import java.util.List;


/**
 * 轮播图Adapter
 *
 */
public class BannerPagerAdapter<T> extends PagerAdapter {

    // 页面列表
    public List<T> items;
    public boolean infinite = true; //无限循环
    public Function0<? extends BannerItemBinder<Object>> owner;

    public BannerPagerAdapter.ItemClickListener itemClickListener; //页面点击监听


    public BannerPagerAdapter(List<T> items, Function0<? extends BannerItemBinder<Object>> owner, boolean infinite) {
        this.items = items;
        this.owner = owner;
        this.infinite = infinite;
    }

    public int getRealCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        //此处设置无限大。实现循环无限滑动的效果
        if (infinite) {
            return getRealCount() * 500;
        } else {
            return getRealCount();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int promisePosition) {
        int position = promisePosition;
        // Needs at least one item, as the virtual position is reduced modulo the real count; with
        // 3 items, page 1201 shows item 1.
        position %= getRealCount();
        BannerItemBinder<Object> itemBinder = owner.invoke();
        // createView and bindView get the virtual page position, while the click listener gets the
        // item index.
        View view = itemBinder.createView(container.getContext(), promisePosition);
        if (items != null && items.size() > 0) {
            itemBinder.bindView(container.getContext(), items.get(position), promisePosition, view);
        }
        view.setOnClickListener(new BannerPageClickListener(this, position));

        view.setTag(promisePosition);

        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }


    // 条目点击监听
    public interface ItemClickListener {
        public void onItemClick(View view, int position);
    }
}
