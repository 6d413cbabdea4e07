// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads).
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Native ad container stand-in: registers the asset views; setNativeAd fills the media view with a
 * placeholder and makes the registered asset views report clicks to the ad's AdListener.
 */
public class NativeAdView extends FrameLayout {
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View iconView;
    private MediaView mediaView;

    public NativeAdView(Context context) {
        super(context);
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getIconView() {
        return iconView;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public void setNativeAd(NativeAd ad) {
        if (mediaView != null) {
            mediaView.removeAllViews();
            View media = new View(getContext());
            media.setBackgroundColor(Color.LTGRAY);
            // Unlike Google Mobile Ads, which shows the ad's own image or video here, the media
            // view only gets this grey block, as wide as its parent and 300 pixels high.
            mediaView.addView(media, new LayoutParams(LayoutParams.MATCH_PARENT, 300));
        }
        View.OnClickListener click = v -> NativeAdLoaderBridge.clicked(ad);
        for (View v : new View[]{headlineView, bodyView, callToActionView, iconView, mediaView}) {
            if (v != null) v.setOnClickListener(click);
        }
        NativeAdLoaderBridge.impression(ad);
    }
}
