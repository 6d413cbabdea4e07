package com.base.adlib.ui

import adcontainer.AdContainerHost
import adcontainer.AdContainerTask
import adcontainer.AdViewFinder
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * 广告容器：横幅广告由 [task] 放入，原生广告的各个素材视图（FangAd*View）放在它的子视图里，
 * 由 [finder] 按类查找；[attach] 把这些子视图移到广告 SDK 的原生广告视图里，再把那个视图放进容器。
 */
class FangAdContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), AdContainerHost {

    private var adViewFinder: AdViewFinder? = null

    /** 子视图从布局中加载完后才能建立查找索引，所以第一次使用时再创建 */
    override val finder: AdViewFinder
        get() = adViewFinder ?: AdViewFinder(this).also { adViewFinder = it }

    override val task: AdContainerTask = AdContainerTask(this)

    /** 上一次 attach 的广告视图，素材视图在它里面 */
    private var attached: ViewGroup? = null

    override fun attach(adContainer: ViewGroup) {
        if (adContainer.parent === this) return
        // 素材视图在上一个广告视图里时从那里取，否则取自己的子视图
        val source: ViewGroup = attached?.takeIf { it.parent === this } ?: this
        val children = ArrayList<View>()
        for (i in 0 until source.childCount) {
            children.add(source.getChildAt(i))
        }
        source.removeAllViews()
        removeAllViews()
        for (child in children) {
            adContainer.addView(child, child.layoutParams)
        }
        addView(adContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        attached = adContainer
    }
}
