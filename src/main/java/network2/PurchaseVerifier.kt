/*
 * Verifies a completed in-app purchase with the server. verifyPurchase pairs the order details
 * with device information from buildRequest and sends them through the lazily built ApiService. It
 * reports success to the callback only when the response data equals 1. cachedRegion is read as
 * the base URL only when ApiHolder first builds the service, and packageName is taken from
 * AppContext when this object is initialised.
 */
package network2

import androidx.annotation.AnyThread
import android.content.res.Resources
import app.common.CountryUtils
import app.common.LogUtils
import app.utils.UserPrefs
import config.AppConfig
import app.context.AppContext
import java.util.Locale
import request.ApiRequest
import request.AppRequestInfo
import request.PurchaseRequest

object PurchaseVerifier {
    // 作为接口的baseUrl使用
    var cachedRegion = AppConfig.baseUrl
    /**
     * Changing cachedRegion after ApiHolder.service has first been read does not change the client
     * already built.
     */
    var cachedToken = ""
    var cachedValue = ""

    /**
     * 验证支付订单
     * @param orderId 支付返回的orderId
     * @param token 支付返回的token
     * @param productId 商品ID
     */
    @AnyThread
    fun verifyPurchase(
        orderId: String,
        token: String,
        productId: String,
        callback: PurchaseCallback,
    ) {
        val orderSubmitRequest = buildRequest()
        val purchaseRequest =
            PurchaseRequest(orderId, token, productId, packageName)

        // The service call runs synchronously through ResponseCallAdapter, so this blocks the
        // calling thread. On an HTTP or network failure the adapter returns a response with null
        // data, which leads to onResult(false).
        val data = ApiRequest(purchaseRequest, orderSubmitRequest)
        // 调用ApiHolder的service属性获取ApiService实例，并执行请求
        val body = ApiHolder.service.value.verifyPurchase(data).data
        // 返回1表示验证成功
        if (body == 1) {
            callback.onResult(true)
        } else {
            callback.onResult(false)
        }
    }


    fun buildRequest(): AppRequestInfo {

        val metrics = Resources.getSystem().displayMetrics
        val mScreenW = metrics.widthPixels
        val mScreenH = metrics.heightPixels
        // Built from the system display metrics as width x height in pixels, for example
        // "1080x2400".
        val resolution = "${mScreenW}x${mScreenH}"
        val currentCountry = CountryUtils.detectCountry()
        // userID and deviceID both carry the Android ID.
        val userId = UserPrefs.getAndroidId()
        val deviceID = UserPrefs.getAndroidId()
        val country = CountryUtils.detectCountry()
        LogUtils.log("countrys", "接口请求获取地区代码：" + country)

        // Maps the detected country code to a request language. For example, JP gives ja, while
        // TW, HK and MO give zh-TW. Any code not listed, such as BR, falls back to en.
        val nowTopLanguage: String = if (country == Locale.JAPAN.country) {
            "ja"
        } else if (country == Locale.KOREA.country) {
            "ko"
        } else if (country == "ES") {
            "es"
        } else if (country == Locale.TRADITIONAL_CHINESE.country) {
            "zh-TW"
        } else if (country == "HK"){
            "zh-TW"
        } else if (country == "MO"){
            "zh-TW"
        } else if (country == "TH"){
            "th"
        } else if (country == Locale.FRANCE.country){
            "fr"
        } else if (country == "PT"){
            "pt"
        } else if (country == "DE"){
            "de"
        } else if (country == "RU"){
            "ru"
        } else {
            "en"
        }

        LogUtils.log("countrys", "接口请求传参当前地区：" + nowTopLanguage)

        // versionCode is sent as the string vc and versionName as vn, both read from this app's
        // own package info.
        val topPackage = AppContext.get().packageManager.getPackageInfo(packageName, 0).versionCode
        val pkgId = "${topPackage}"
        val pkg = packageName
        val clkID = AppContext.get().packageManager.getPackageInfo(packageName, 0).versionName


        return AppRequestInfo(
            pkg = pkg,
            country = currentCountry,
            userID = userId,
            deviceID = deviceID,
            engine = 1,
            language = nowTopLanguage,//使用过滤后的语种
            resolution = resolution,
            model = 1,
            platform = "ANDROID",
            vc = pkgId,
             vn =  clkID
            )
    }

    /**
     * Read when the object is first used, so AppContext.get() must already be set by then.
     */
    val packageName: String = AppContext.get().packageName

    /**
     * Receives a single Boolean: true only when the server returned data equal to 1.
     */
    interface PurchaseCallback {
        fun onResult(valid: Boolean)
    }

}
