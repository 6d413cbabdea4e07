/*
 * Hosts a ViewPager inside a FrameLayout and can advance it one page at a fixed interval while the
 * view is attached to a window. The constructor reads the interval, the scroll duration, the
 * indicator colours and the play and loop flags from layout attributes. It then swaps the pager's
 * internal scroller so that page changes take scrollDurationMillis. Auto-play starts on attach and
 * stops on detach, and startAutoPlay always stops any previous timer first, so at most one timer
 * task advances the pager.
 */
package com.telnovan.cam.util.bannerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.telnovan.cam.R;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

import app.scroll.FixedDurationScroller;

/**
 * banner。支持轮播，支持无限滚动
 */
public class BannerView<T> extends FrameLayout {

    public LinearLayout indicatorLayout;
    public Drawable selectedIndicator;
    public Drawable unselectedIndicator;
    public ViewPager viewPager;
    public BannerPagerAdapter<T> adapter;
    public Timer autoPlayTimer;
    public TimerTask autoPlayTask;
    public BannerPagerAdapter.ItemClickListener pageClickListener;

    // 以下是可配置参数
    public int intervalMillis = 4000; //自动轮播间隔
    public int scrollDurationMillis = 250; //滚动持续时长
    public int selectedIndicatorColor = Color.WHITE; //指示器选中颜色
    public int unselectedIndicatorColor = Color.BLUE; //指示器未选中的颜色
    public boolean infiniteLoop = true; //无限循环
    public boolean autoPlay = false; //自动轮播

    /**
     * A cancelled Timer cannot be scheduled again, so each start creates a new Timer and TimerTask
     * after stopAutoPlay has cancelled the old ones.
     */
    public void startAutoPlay() {
        stopAutoPlay();
        if (autoPlay) {
            autoPlayTimer = new Timer();
            autoPlayTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer's background thread, so the page change is
                    // posted to the view's UI thread; with intervalMillis 4000 the first advance
                    // comes 4 s after start and then one follows every 4 s.
                    post(new Runnable() {
                        public void run() {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        }
                    });
                }
            };
            autoPlayTimer.schedule(autoPlayTask, intervalMillis, intervalMillis);
        }
    }

    public void stopAutoPlay() {
        if (autoPlayTask != null) {
            autoPlayTask.cancel();
        }
        if (autoPlayTimer != null) {
            autoPlayTimer.cancel();
            autoPlayTimer.purge();
        }
    }

    public BannerPagerAdapter<T> getAdapter() {
        return adapter;
    }

    public int getRealCount() {
        // Reports 0 when there is no adapter or it shows no pages, otherwise the adapter's real
        // item count.
        return adapter != null && adapter.getCount() != 0 ? adapter.getRealCount() : 0;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoPlay();
    }

    public BannerView(Context context) {
        this(context, null);
    }

    // 指示器的显示/隐藏
    public void setIndicatorVisible(boolean visible) {
        if (indicatorLayout != null) {
            if (visible) {
                indicatorLayout.setVisibility(View.VISIBLE);
            } else {
                indicatorLayout.setVisibility(View.GONE);
            }
        }
    }

    //设置页面点击监听
    public void setOnBannerPageClickListener(BannerPagerAdapter.ItemClickListener listener) {
        this.pageClickListener = listener;
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        //获取布局文件中的属性
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BannerView);
        try {
            // TypedArray indices follow the attribute order of the BannerView styleable; each read
            // falls back to the field's current default, and recycle runs in finally even if a
            // read throws.
            intervalMillis = typedArray.getInteger(3, intervalMillis);
            scrollDurationMillis = typedArray.getInteger(4, scrollDurationMillis);
            selectedIndicatorColor = typedArray.getInteger(2, selectedIndicatorColor);
            unselectedIndicatorColor = typedArray.getInteger(5, unselectedIndicatorColor);
            autoPlay = typedArray.getBoolean(0, autoPlay);
            infiniteLoop = typedArray.getBoolean(1, infiniteLoop);
        } finally {
            typedArray.recycle();
        }


        //这里是初始化viewPager
        viewPager = new ViewPager(getContext());
        LayoutParams vpLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        viewPager.setLayoutParams(vpLayoutParams);

        viewPager.addOnPageChangeListener(new banner.BannerViewPageListener(this));
        viewPager.setOnTouchListener(new banner.BannerViewTouchListener(this));

        try {
            // ViewPager keeps its Scroller in the private field mScroller; replacing it makes
            // smooth page scrolls last scrollDurationMillis with accelerating motion. If
            // reflection fails, the default scroller stays.
            Field mField = ViewPager.class.getDeclaredField("mScroller");//通过反射值,拿到mScroller属性
            mField.setAccessible(true);
            FixedDurationScroller scroller =
                    new FixedDurationScroller(getContext(), new AccelerateInterpolator());
            scroller.duration = scrollDurationMillis;
            mField.set(viewPager, scroller);//通过反射赋值属性
        } catch (Exception e) {
            // Just ignore
        }

        addView(viewPager);
    }
}
