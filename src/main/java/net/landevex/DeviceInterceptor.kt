/*
 * OkHttp interceptor that rewrites each outgoing request. It adds api_key, a device value
 * (DeviceInfo as Gson JSON, DES-encrypted, then URL-safe Base64) and a millisecond timestamp to
 * the query. It then signs the method, encoded path, encoded query and body text with HMAC-SHA256
 * and sends the signature in X-Signature. The query has to be complete before signing, because the
 * signature covers it.
 */
package net.landevex

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager

import app.config.AppConfig

import app.device.DeviceInfo

import app.util.TypeUtils

import com.google.android.play.core.assetpacks.c2_2
import com.google.gson.Gson

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain

import okio.Buffer

import org.apache.commons.codec.binary.Base64
import org.apache.commons.codec.digest.HmacAlgorithms
import org.apache.commons.codec.digest.HmacUtils

import java.io.IOException

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

//设备信息 des 加密  base64 规则  hmac sha256 签名
class DeviceInterceptor : Interceptor {

    /**
     * Built on the first intercept and reused after that; Kotlin's default lazy is synchronized.
     */
    private val gsonLazy by lazy { Gson() }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        // Any Chain that is not a RealInterceptorChain makes this cast throw ClassCastException.
        val chainFeatures = chain as RealInterceptorChain;
        val originalRequest = chainFeatures.request()
        val urlBuilder = originalRequest.url().newBuilder()

        urlBuilder.addQueryParameter("api_key", "YOUR_API_KEY")

        val gson = gsonLazy
        val device = getDevice()
        // copyOf(8) cuts or zero-pads the decoded key to the 8 bytes DES takes, and URL-safe
        // Base64 lets the ciphertext sit in a query value.
        val deviceJson = gson.toJson(device)
        //des 加密后 base64
        val device_b64 = Base64.encodeBase64URLSafeString(
                desMat(
                        deviceJson.toByteArray(),
                        Base64.decodeBase64("YOUR_DES_KEY_BASE64").copyOf(8)
                )
        )
        urlBuilder.addQueryParameter("device", device_b64)
        // Added before build() so the timestamp ends up in the signed encoded query.
        urlBuilder.addQueryParameter("timestamp", System.currentTimeMillis().toString())

        val modifiedUrl = urlBuilder.build()

        //请求报文的requestbody
        val requestBody = originalRequest.body()
        // A null body leaves the buffer empty, so content becomes the empty string.
        val contentValue = Buffer()
        requestBody?.writeTo(contentValue)
        //请求报文
        val content = contentValue.readUtf8()
        val requestBuilder = originalRequest.newBuilder()
        val method = originalRequest.method()
        val encodedPath = modifiedUrl.encodedPath() ?: ""
        val query = modifiedUrl.encodedQuery() ?: ""
        // For a bodyless GET to /items this is "GET\n/items\n" followed by the full query and a
        // trailing newline.
        val reqParam = method + "\n" + encodedPath + "\n" + query + "\n" + content

        //hmac sha256
        val signature: String = getSignature(reqParam, "YOUR_SIGNATURE_KEY").toString()
        requestBuilder.method(originalRequest.method(), originalRequest.body());
        requestBuilder.addHeader("Content-Type", "application/json")
        requestBuilder.addHeader("X-Signature", signature)
        requestBuilder.addHeader("X-Crypto", "des")
        requestBuilder.url(modifiedUrl)

        return chainFeatures.proceed(requestBuilder.build())

    }

    /**
     * Computes HMAC-SHA256 of input under key with commons-codec and returns it as URL-safe Base64
     * without padding.
     */
    @Throws(IOException::class)
    fun getSignature(input: String?, key: String?): String? {
        val algorithm = HmacAlgorithms.HMAC_SHA_256
        val signBytes: ByteArray = HmacUtils(algorithm, key).hmac(input)
        return Base64.encodeBase64URLSafeString(signBytes)
    }

    /**
     * Single DES in ECB mode with PKCS5 padding always pads up to a multiple of 8, so 16 bytes of
     * JSON become 24.
     */
    @Throws(Exception::class)
    fun desMat(content: ByteArray, secretKey: ByteArray?): ByteArray {
        requireNotNull(secretKey) { "Specified key must not be null" }
        val keyws = SecretKeySpec(secretKey, "DES")
        val cipher: Cipher = Cipher.getInstance("DES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, keyws)
        return cipher.doFinal(content)
    }

    /**
     * Combines AppConfig.packageName, the versionCode for c2_2.l().packageName, Build.DEVICE, the
     * network code and TypeUtils.getStoredValue() into one DeviceInfo.
     */
    private fun getDevice(): DeviceInfo {
        var packageName = AppConfig.packageName
        var mPkgManager = c2_2.l().packageManager
        var version = mPkgManager.getPackageInfo(c2_2.l().packageName, 0).versionCode
        val modelName = android.os.Build.DEVICE

        //网络类型
        val networkType = getConnectionType();
        var appVerNme = TypeUtils.getStoredValue();

        return DeviceInfo(packageName, version, modelName, networkType, appVerNme)

    }

    fun getConnectionType(): String {
        var result = 0// 0: none; 1: wifi; 2: 2G; 3: 3G; 4: 4G
        val context = c2_2.l()
        val cm: ConnectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        if (activeNetwork != null) {
            // A null activeNetworkInfo, or any type other than wifi and mobile, leaves result at
            // 0.
            result = when (activeNetwork.type) {
                ConnectivityManager.TYPE_WIFI -> {
                    1
                }
                ConnectivityManager.TYPE_MOBILE -> {
                    val mobileNetworkType = activeNetwork.subtype
                    val telephonyManager: TelephonyManager =
                            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    // && binds tighter than ||, so the roaming check applies only to LTE, EVDO_0
                    // and CDMA; roaming LTE falls through to 2, while UMTS or HSDPA give 3 even
                    // when roaming.
                    if (mobileNetworkType == TelephonyManager.NETWORK_TYPE_LTE && !telephonyManager.isNetworkRoaming) {
                        4
                    } else if (mobileNetworkType == TelephonyManager.NETWORK_TYPE_UMTS ||
                			mobileNetworkType == TelephonyManager.NETWORK_TYPE_HSDPA ||
                			mobileNetworkType == TelephonyManager.NETWORK_TYPE_EVDO_0 && !telephonyManager.isNetworkRoaming
                	) {
                        3
                    } else if (mobileNetworkType == TelephonyManager.NETWORK_TYPE_GPRS ||
                			mobileNetworkType == TelephonyManager.NETWORK_TYPE_EDGE ||
                			mobileNetworkType == TelephonyManager.NETWORK_TYPE_CDMA &&
                			!telephonyManager.isNetworkRoaming
                	) {
                        // Every other mobile subtype also yields 2.
                        2
                    }else{
                        2
                    }

                }
                else -> {
                    0
                }
            }
        }
        // 连接类型转换为网络类型编码
        val typeCode = when (result) {
            1 -> 6
            2 -> 2
            3 -> 3
            4 -> 4
            else -> 1
        }
        return androidx.renderscript.c_2.d(typeCode)
    }
}
