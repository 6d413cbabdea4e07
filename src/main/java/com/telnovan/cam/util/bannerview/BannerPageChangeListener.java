/*
 * Relays ViewPager page events from the pager inside BannerView2 to the banner's own state, its
 * indicator and its PageChangeListener. On each selection it reduces the virtual pager position to
 * an item index and stores it in currentPosition. It then reschedules auto-scroll and walks the
 * adapter's live pages so that only the selected item's video and Lottie animation play.
 */
package com.telnovan.cam.util.bannerview;

import android.util.SparseArray;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.telnovan.cam.cartoon.R;
import com.telnovan.cam.util.bannerview.view.RatioVideoView;
import com.telnovan.cam.util.bannerview.view.RatioVideoView2;
import com.telnovan.cam.widget.VideoPlayView;
import com.telnovan.cam.widget.VideoPlayView2;

public class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
    public final BannerView2 bannerView;

    public BannerPageChangeListener(BannerView2 bannerView2) {
        this.bannerView = bannerView2;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The listener is read on every event, so one set later through setOnPageChangeListener
        // still receives callbacks.
        BannerView2.PageChangeListener l = bannerView.pageChangeListener;
        if (l != null) {
            l.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // 更新轮播图页面状态
        BannerView2.PageChangeListener l = bannerView.pageChangeListener;
        if (l != null) {
            // Only the virtual position is passed on, not reduced by the item count, and the
            // offset arguments are dropped.
            l.onPageScrolled(position);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // 更新轮播图页面状态
        int promiseItem = position;
        // Maps the virtual page to its item, so with 4 items position 1000003 gives index 3; needs
        // at least one item, since the position is taken modulo the item count.
        int index = promiseItem % bannerView.pagerAdapter.getItemCount();
        bannerView.currentPosition = index;
        // 更新到下一页的延时时间
        if (bannerView.pagerAdapter.getItemCount() > 1) {
            // With one item nothing is rescheduled here; with more, scheduleNextScroll drops any
            // pending post and queues the next advance using the delay for the current item.
            BannerView2.scheduleNextScroll(bannerView, bannerView.viewPager.getCurrentItem());
        }
        // 更新指示器页面状态
        if (bannerView.indicator != null) {
            // The indicator and the listener both receive the item index, not the virtual
            // position.
            bannerView.indicator.setSelectedPosition(index);
        }
        // 更新滑动状态
        BannerView2.PageChangeListener l = bannerView.pageChangeListener;
        if (l != null) {
            l.onPageSelected(index);
        }

        // 只播放当前页，其它页暂停
        SparseArray<View> views = bannerView.pagerAdapter.activeViews;
        // Keys are item indices, so each entry's key i is compared with currentPosition.
        for (int k = 0; k < views.size(); k++) {
            int i = views.keyAt(k);
            View itemView = views.valueAt(k);
            if (itemView != null) {
                View videoView = itemView.findViewById(R.id.vv_banner);
                if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
                    if (itemView.findViewById(R.id.vv_banner) instanceof RatioVideoView) {
                        // RatioVideoView is driven through VideoPlayView: the selected page
                        // restarts and every other page pauses.
                        VideoPlayView videoPlayView2 = (RatioVideoView) itemView.findViewById(R.id.vv_banner);

                        if (i == bannerView.currentPosition) {
                            videoPlayView2.restart();
                        } else {
                            //保存播放的position
                            videoPlayView2.pause();
                        }
                    } else if (itemView.findViewById(R.id.vv_banner) instanceof RatioVideoView2) {
                        VideoPlayView2 videoPlayView = (RatioVideoView2) itemView.findViewById(R.id.vv_banner);
                        // The selected RatioVideoView2 is rewound to its start before playing;
                        // each step checks mediaPlayer again, because BannerView2 sets it to null
                        // once it has released it on detach.
                        if (i == bannerView.currentPosition) {
                            if (videoPlayView.mediaPlayer != null) {
                                videoPlayView.mediaPlayer.seekTo(0);
                            }
                            if (videoPlayView.mediaPlayer != null) {
                                videoPlayView.mediaPlayer.start();
                            }
                        } else {

                            if (videoPlayView.mediaPlayer != null) {
                                videoPlayView.mediaPlayer.pause();
                            }
                            if (videoPlayView.mediaPlayer != null) {
                                int currentPosition = videoPlayView.mediaPlayer.getCurrentPosition();
                            }
                        }
                    }
                }

                LottieAnimationView lottieAnimationView = itemView.findViewById(R.id.lottie_view);
                if (lottieAnimationView != null && lottieAnimationView.getVisibility() == View.VISIBLE) {
                    // Lottie is reset to progress 0 before playing, so the selected page always
                    // animates from the beginning; other pages are cancelled.
                    if (i == bannerView.currentPosition) {
                        lottieAnimationView.setProgress(0f);
                        lottieAnimationView.playAnimation();
                    } else {
                        lottieAnimationView.cancelAnimation();
                    }
                }
            }
        }
    }
}
