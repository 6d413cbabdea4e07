package com.base.adlib.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * 原生广告大图（媒体视图）的容器，由 adcontainer.AdViewFinder 按类查找。
 */
class FangAdBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr)
