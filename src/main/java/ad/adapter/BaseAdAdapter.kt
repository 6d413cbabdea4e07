package ad.adapter

import ad.manager.AdCall
import ad.manager.AdResponse
import adcontainer.AdContainerHost
import android.app.Activity
import ads2.AdListener2

/**
 * 广告展示适配器：把某一广告源、类型的广告对象（adBean）展示出来。
 * 全屏广告（插屏、激励、开屏）用 [show]，横幅、原生广告填充到容器用 [fill]。
 */
abstract class BaseAdAdapter<T> {

    /** 本次展示所属的调用 */
    lateinit var adCall: AdCall

    /** 加载得到的响应 */
    var response: AdResponse? = null

    /** 原始广告对象 */
    var adBean: Any? = null

    /** 按本适配器类型取出的广告对象（match 过的响应才会交给适配器） */
    @Suppress("UNCHECKED_CAST")
    val ad: T
        get() = adBean as T

    /** 是否能展示这个响应 */
    abstract fun match(adResponse: AdResponse): Boolean

    /** 展示全屏广告 */
    abstract fun show(activity: Activity, adTag: String, adBehaviorCallback: AdListener2)

    /** 把广告填充到容器里 */
    abstract fun fill(activity: Activity, adTag: String, fangAdView: AdContainerHost, adBehaviorCallback: AdListener2)

    /** 销毁广告 */
    abstract fun destroy()
}
