/*
 * Builds a small native ad layout in code. An icon and two text lines sit in a row, followed by a
 * media view and a button, all inside one NativeAdView. Construction registers each child as its
 * matching asset view. setNativeAd later fills the texts and icon and binds the ad, and binding is
 * what gives the media view its content.
 */
package com.base.adlib.admob.native_templates

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * 原生广告模板（Google native templates 的小模板）：图标、标题、描述、媒体、按钮，
 * [setNativeAd] 填充素材并注册到 NativeAdView。
 */
class TemplateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val nativeAdView = NativeAdView(context)
    private val iconView = ImageView(context)
    private val primaryView = TextView(context)
    private val bodyView = TextView(context)
    private val mediaView = MediaView(context)
    private val callToActionView = Button(context)

    init {
        val content = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }
        // 40dp converted to pixels; at density 2.0 the icon is 80x80 px.
        val size = (40 * resources.displayMetrics.density).toInt()
        row.addView(iconView, LinearLayout.LayoutParams(size, size))
        val texts = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        texts.addView(primaryView)
        texts.addView(bodyView)
        // A width of 0 with weight 1 lets the text column take whatever width is left beside the
        // icon.
        row.addView(texts, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        content.addView(row)
        content.addView(mediaView, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        content.addView(callToActionView)
        nativeAdView.addView(content)
        addView(nativeAdView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // The asset views are registered once here so the Mobile Ads SDK knows which views show
        // which assets and can track clicks on them.
        nativeAdView.headlineView = primaryView
        nativeAdView.bodyView = bodyView
        nativeAdView.iconView = iconView
        nativeAdView.mediaView = mediaView
        nativeAdView.callToActionView = callToActionView
    }

    fun setNativeAd(nativeAd: NativeAd?) {
        // A null ad is ignored, and the views keep whatever they showed before.
        if (nativeAd == null) return
        primaryView.text = nativeAd.headline
        bodyView.text = nativeAd.body
        callToActionView.text = nativeAd.callToAction
        val icon = nativeAd.icon
        if (icon != null) {
            iconView.visibility = VISIBLE
            iconView.setImageDrawable(icon.drawable)
        } else {
            // GONE, not INVISIBLE, so the text column moves into the icon's space.
            iconView.visibility = GONE
        }
        // Called last, after the texts are filled, which binds the ad to the views registered in
        // init.
        nativeAdView.setNativeAd(nativeAd)
    }
}
