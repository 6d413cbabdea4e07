/*
 * Builds a banner in a RelativeLayout from a SlideViewPager driven by a RecyclingPagerAdapter,
 * plus an optional bottom mask image. Auto-scroll runs on a Handler: scheduleNextScroll clears all
 * pending posts and, when autoScroll is on, posts autoScrollRunnable after a delay. Both that
 * runnable and page selection in BannerPageChangeListener call it, so only one post is pending at
 * a time. On detach the handler is cleared, the video players on the adapter's live pages are
 * released and their Lottie animations are cancelled.
 */
package com.telnovan.cam.util.bannerview;

import android.content.res.Resources;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;


import com.airbnb.lottie.LottieAnimationView;
import com.telnovan.cam.cartoon.R;
import com.telnovan.cam.util.bannerview.view.RatioVideoView;
import com.telnovan.cam.util.bannerview.view.RatioVideoView2;
import com.telnovan.cam.util.bannerview.view.SlideViewPager;
import com.telnovan.cam.widget.VideoPlayView2;

import java.util.ArrayList;
import java.util.List;

import banner.BannerIndicator;
import banner.BannerView2TouchListener;

/**
 * banner。支持轮播，支持无限滚动
 */
public class BannerView2<BannerModel> extends RelativeLayout {

    public BannerIndicator indicator;
    public SlideViewPager viewPager;
    public RecyclingPagerAdapter<BannerModel> pagerAdapter;
    /**
     * Item index of the selected page, already reduced modulo the item count by
     * BannerPageChangeListener.
     */
    public int currentPosition; //当前轮播到的位置
    public boolean infinite; //是否无限循环
    public boolean autoScroll = false; //自动播放
    public long delayMillis; //自动播放的间隔时间
    public boolean noScroll; //禁止滑动
    /**
     * While true, autoScrollRunnable does not advance but still reposts itself, so scrolling
     * resumes one delay after this is cleared.
     */
    public boolean paused = false; //暂停状态
    public boolean showMask = false; //显示蒙层
    /**
     * Optional per-item delays; when non-empty, entry i is how long item i stays before the next
     * advance, so it needs one entry per item.
     */
    public List<Long> delayMillisList = new ArrayList<>(); //时间列表
    public Context context;
    /**
     * Handler() binds to the Looper of the thread that constructs the view, and the auto-scroll
     * runnable runs on that thread.
     */
    public Handler handler = new Handler();
    public Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            int currentItem = viewPager.getCurrentItem();
            if (autoScroll && !paused) {
                currentItem = currentItem + 1;
                // Smooth scroll to the next virtual page; in infinite mode the pager count is
                // Integer.MAX_VALUE, so it keeps going forward.
                viewPager.setCurrentItem(currentItem, true);
            }
            // Called even when nothing moved: while paused with autoScroll on, this repeats the
            // check every delay, and with autoScroll off nothing is posted again.
            scheduleNextScroll(BannerView2.this, currentItem);
        }
    };


    public BannerView2(Context context) {
        this(context, null);
    }

    public BannerView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        //获取布局文件中的属性
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, com.telnovan.cam.R.styleable.BannerView2);
        // Indices follow the attribute order of the BannerView2 styleable; delayMillis defaults to
        // 6000 ms.
        infinite = typedArray.getBoolean(1, infinite);
        showMask = typedArray.getBoolean(2, showMask);
        autoScroll = typedArray.getBoolean(3, autoScroll);
        noScroll = typedArray.getBoolean(4, noScroll);
        delayMillis = typedArray.getInteger(0, 6000);
        typedArray.recycle();


        //这里是初始化viewPager
        viewPager = new SlideViewPager(this.context);
        ViewGroup.LayoutParams vpLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewPager.setLayoutParams(vpLayoutParams);
        addView(viewPager);

        // The adapter takes infinite as read from attributes. setIsInfinity later updates
        // pagerAdapter.infinite as well.
        pagerAdapter = new RecyclingPagerAdapter<>(this.context, infinite);
        viewPager.setAdapter(pagerAdapter);

        viewPager.setOnTouchListener(new BannerView2TouchListener(this));

        viewPager.setOffscreenPageLimit(1);

        if (showMask) {
            //显示上蒙层
            ImageView topMask = new ImageView(context);
            // Width 0 with start and end rules stretches the mask across the layout; it is 70 dp
            // tall, aligned to the bottom, and added after the pager so it draws on top of the
            // pages.
            LayoutParams topMaskParams = new LayoutParams(0, dpToPx(70));
            topMaskParams.addRule(ALIGN_PARENT_START);
            topMaskParams.addRule(ALIGN_PARENT_END);
            topMaskParams.addRule(ALIGN_PARENT_BOTTOM);
            topMask.setLayoutParams(topMaskParams);
            topMask.setScaleType(ImageView.ScaleType.FIT_XY);
            topMask.setImageResource(R.mipmap.bg_sub_banner_mask);
            addView(topMask);
        }

        viewPager.addOnPageChangeListener(new BannerPageChangeListener(this));
    }

    public void setNeedPageMargin(int margin) {
        viewPager.setPageMargin(dpToPx(margin));
    }

    public void setIsInfinity(boolean isInfinity) {
        infinite = isInfinity;
        pagerAdapter.infinite = isInfinity;
        // notifyDataSetChanged makes the pager read getCount again, which switches between
        // Integer.MAX_VALUE and the plain item count.
        pagerAdapter.notifyDataSetChanged();
    }

    public void setDelayMillisList(List<Long> delayMillisList) {
        // Copies the given delays into the existing list, so later changes to the caller's list
        // have no effect.
        this.delayMillisList.clear();
        this.delayMillisList.addAll(delayMillisList);
    }

    // 设置指示器
    public void setIndicator(BannerIndicator indicator) {
        this.indicator = indicator;
        if (this.indicator != null) {
            this.indicator.attachToBanner(this);
        }

    }

    //设置页面点击监听
    public void setOnPageClickListener(RecyclingPagerAdapter.OnPageClickListener listener) {
        pagerAdapter.itemClickListener = listener;
    }

    // 设置滑动状态监听
    public PageChangeListener pageChangeListener;

    public void setOnPageChangeListener(PageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    // 设置是否禁止滑动
    public void setNoScroll(boolean isNoScroll) {
        viewPager.setNoScroll(isNoScroll);
    }

    /**
     * The delay comes from delayMillisList when it is non-empty: with delays 3000, 5000 and 4000
     * for three items and currentItem 7, index 7 % 3 = 1 gives 5000 ms; otherwise delayMillis is
     * used. Clearing the handler first drops every pending message, not only the auto-scroll
     * runnable.
     */
    public static void scheduleNextScroll(BannerView2 bannerView2, int currentItem) {
        if (bannerView2.delayMillisList.isEmpty()) {
            long mDelayMillis = bannerView2.delayMillis;
            bannerView2.handler.removeCallbacksAndMessages(null);
            if (bannerView2.autoScroll) {
                bannerView2.handler.postDelayed(bannerView2.autoScrollRunnable, mDelayMillis);
            }
        } else {
            // Needs at least one item and a delay entry for each item index.
            int i = currentItem % bannerView2.pagerAdapter.getItemCount();
            long mDelayMillis = (Long) bannerView2.delayMillisList.get(i);

            bannerView2.handler.removeCallbacksAndMessages(null);
            if (bannerView2.autoScroll) {
                bannerView2.handler.postDelayed(bannerView2.autoScrollRunnable, mDelayMillis);
            }
        }
    }

    public static int dpToPx(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Uses the system display density and rounds to the nearest pixel: 70 dp at density 2.75
        // gives 192.5 + 0.5, truncated to 193 px.
        return (int) ((dp) * density + 0.5f);
    }

    public interface PageChangeListener {
        void onPageScrolled(int currentPosition);

        void onPageSelected(int currentPosition);

        void onPageScrollStateChanged(int state);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending auto-scroll post; a later page selection or call to scheduleNextScroll
        // would post again.
        handler.removeCallbacksAndMessages(null);
        SparseArray<View> activeViews = pagerAdapter.activeViews;
        // activeViews keys are item indices, so valueAt(i) walks the entries by slot.
        for (int i = 0; i < activeViews.size(); i++) {
            View itemView = activeViews.valueAt(i);
            if (itemView != null) {
                View videoPlayView = itemView.findViewById(R.id.vv_banner);
                if (videoPlayView != null && videoPlayView.getVisibility() == View.VISIBLE) {
                    if (itemView.findViewById(R.id.vv_banner) instanceof RatioVideoView) {
                        //停止播放
                        ((RatioVideoView) itemView.findViewById(R.id.vv_banner)).release();
                    } else if (itemView.findViewById(R.id.vv_banner) instanceof RatioVideoView2) {
                        VideoPlayView2 videoPlayView2 = (RatioVideoView2) itemView.findViewById(R.id.vv_banner);
                        if (videoPlayView2.mediaPlayer != null) {
                            videoPlayView2.mediaPlayer.pause();
                            if (videoPlayView2.mediaPlayer != null) {
                                int currentPosition = videoPlayView2.mediaPlayer.getCurrentPosition();
                            }
                            if (videoPlayView2.mediaPlayer != null) {
                                videoPlayView2.mediaPlayer.release();
                            }
                            // Setting mediaPlayer to null after release makes the null checks in
                            // BannerPageChangeListener skip this player later.
                            videoPlayView2.mediaPlayer = null;
                        }
                    }
                }

                LottieAnimationView lottieAnimationView = itemView.findViewById(R.id.lottie_view);
                if (lottieAnimationView != null && lottieAnimationView.getVisibility() == View.VISIBLE) {
                    lottieAnimationView.cancelAnimation();
                }
            }
        }
    }
}
