/*
 * Rewrites each outgoing OkHttp request. It adds an api_key parameter and gathers app and device
 * details into a DeviceInfo, which it serializes with Gson, encrypts with DES and adds as the
 * device parameter. A timestamp parameter follows. It then signs the method, path, query and body
 * with HMAC-SHA256 into an X-Signature header. The signature is computed over the rebuilt URL, so
 * it covers the parameters just added.
 */
package net.landevex

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.telephony.TelephonyManager


import com.google.gson.Gson

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

import java.util.Arrays

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

import okio.Buffer

import app.context.AppContext
import app.device.info.DeviceInfo
import app.stats.AppPaths
import app.utils.UserPrefs
import org.apache.commons.codec.binary.Base64
import org.apache.commons.codec.binary.StringUtils
import org.apache.commons.codec.digest.HmacAlgorithms
import org.apache.commons.codec.digest.HmacUtils

class DeviceInfoInterceptor : Interceptor {

    /**
     * Created on the first intercept call and reused by later ones.
     */
    val gsonLazy: Lazy<Gson> = lazy {
        Gson()
    }


    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val urlHttpBuilder = request.url.newBuilder()
        urlHttpBuilder.addQueryParameter("api_key", "YOUR_API_KEY")

        val gson = gsonLazy.value
        val packageName = AppContext.get().packageName
        val offer = AppPaths.decodedValue
        val packageManager = AppContext.get().packageManager
        val versionCode = packageManager.getPackageInfo(packageName, 0).versionCode
        val model = Build.DEVICE

        // Connection class: 0 = none, 1 = Wi-Fi, 2 to 4 = mobile by generation
        val context: Context = AppContext.get()
        val connectivityManager = context.getSystemService("connectivity") as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // With no active network the class is 0; only network types 0 and 1 can yield a nonzero
        // class.
        val connectionType = if (activeNetworkInfo != null) {
            val type = activeNetworkInfo.type
            if (type == 0) {
                val subtype = activeNetworkInfo.subtype
                val telephonyManager = context.getSystemService("phone") as TelephonyManager
                if (subtype == 13 && !telephonyManager.isNetworkRoaming) {
                    4
                } else if (subtype != 3 && subtype != 8 && (subtype != 5 || telephonyManager.isNetworkRoaming)) {
                    if (subtype != 1 && subtype != 2 && subtype == 4) {
                        telephonyManager.isNetworkRoaming
                    }
                    2
                } else {
                    3
                }
            } else if (type == 1) {
                1
            } else {
                0
            }
        } else {
            0
        }
        // Maps the connection class to the code sent to the server: Wi-Fi (class 1) becomes "6",
        // and no connection (class 0) becomes "1".
        val networkCode = when (connectionType) {
            1 -> 6
            2 -> 2
            3 -> 3
            4 -> 4
            else -> 1
        }

        val deviceInfo = DeviceInfo(
            offer,
            versionCode,
            model,
            networkCode.toString(),
            UserPrefs.getAndroidId()
        )
        val json = gson.toJson(deviceInfo)
        val bytes = json.toByteArray(Charsets.UTF_8)

        // The DES key is stored Base64-encoded; decode it and use its first eight bytes
        var keyBytes: ByteArray? = StringUtils.getBytesUtf8("YOUR_DES_KEY_BASE64")
        if (keyBytes != null && keyBytes.size != 0) {
            keyBytes = Base64.decodeBase64(keyBytes)
        }
        // Arrays.copyOf truncates a longer key to eight bytes and pads a shorter one with zero
        // bytes, matching the eight-byte key DES expects.
        val desKey = Arrays.copyOf(keyBytes, 8)
        if (desKey == null) {
            throw IllegalArgumentException("Specified key must not be null")
        }
        val cipher = Cipher.getInstance("DES/ECB/PKCS5Padding")
        // Mode 1 is Cipher.ENCRYPT_MODE. PKCS5 padding extends the JSON to a multiple of eight
        // bytes, and the ciphertext is sent as URL-safe Base64 so it fits in a query parameter.
        cipher.init(1, SecretKeySpec(desKey, "DES"))
        val encryptText = Base64.encodeBase64URLSafeString(cipher.doFinal(bytes))
        urlHttpBuilder.addQueryParameter("device", encryptText)
        urlHttpBuilder.addQueryParameter("timestamp", System.currentTimeMillis().toString())
        val newUrl: HttpUrl = urlHttpBuilder.build()

        // Parts are joined by newlines. A URL without a query contributes an empty string, and the
        // body is read in full through bodyStr.
        val signStr = request.method + "\n" + (newUrl.encodedPath ?: "") + "\n" + (newUrl.encodedQuery ?: "") + "\n" + bodyStr(request)
        val sign = Base64.encodeBase64URLSafeString(HmacUtils(HmacAlgorithms.HMAC_SHA_256, "YOUR_SIGNATURE_KEY").hmac(StringUtils.getBytesUtf8(signStr)))

        val requestBuilder = request.newBuilder()
        // The original method and body are kept while the URL is replaced. addHeader appends, so
        // an existing Content-Type stays alongside the new one.
        requestBuilder.method(request.method, request.body)
        requestBuilder.addHeader("Content-Type", "application/json")
        requestBuilder.addHeader("X-Signature", sign)
        requestBuilder.addHeader("X-Crypto", "des")
        requestBuilder.url(newUrl)
        return chain.proceed(requestBuilder.build())
    }

    /**
     * Copies the body into a new Buffer and returns it as UTF-8 text, or an empty string when the
     * request has no body.
     */
    private fun bodyStr(request: Request): String {
        val body = request.body

        val buffer = Buffer()
        if (body != null) {
            body.writeTo(buffer)
        }
        return buffer.readUtf8()
    }
}
