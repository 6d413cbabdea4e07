package com.base.adlib.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * 原生广告素材视图，由 adcontainer.AdViewFinder 按类查找。
 */
class FangAdTagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr)
