package net.landevex

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.telephony.TelephonyManager

import b3.h_2

import com.applovin.exoplayer2.b.j0_2
import com.google.android.play.core.assetpacks.o0_2
import com.google.gson.Gson

import he.HttpUrl
import he.Interceptor
import he.Request
import he.Response

import java.util.Arrays

import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

import te.Buffer

import app.config.BuildConfig
import app.context.AppContext
import app.device.info.DeviceInfo

class DeviceInfoInterceptor : Interceptor {

    val gsonLazy: Lazy<Gson> = lazy {
        Gson()
    }


    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val urlHttpBuilder = request.url.newBuilder()
        urlHttpBuilder.b("api_key", "YOUR_API_KEY")

        val gson = gsonLazy.value
        val offer = BuildConfig.OFFER
        val packageName = AppContext.getApplication().packageName
        val packageManager = AppContext.getApplication().packageManager
        val versionCode = packageManager.getPackageInfo(packageName, 0).versionCode
        val model = Build.DEVICE

        // Connection class: 0 = none, 1 = Wi-Fi, 2 to 4 = mobile by generation
        val context: Context = AppContext.getApplication()
        val connectivityManager = context.getSystemService("connectivity") as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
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
            j0_2.b(networkCode),
            o0_2.B0()
        )
        val json = gson.toJson(deviceInfo)
        val bytes = json.toByteArray(Charsets.UTF_8)

        // The DES key is stored Base64-encoded; decode it and use its first eight bytes
        var keyBytes: ByteArray? = o0_2.y0("YOUR_DES_KEY_BASE64")
        if (keyBytes != null && keyBytes.size != 0) {
            val base64 = s8.a(0, s8.a.j, false)
            val decodeContext = s8.b_2.a()
            base64.c(keyBytes, 0, keyBytes.size, decodeContext)
            base64.c(keyBytes, 0, -1, decodeContext)
            val decodedSize = decodeContext.c
            keyBytes = ByteArray(decodedSize)
            base64.b(keyBytes, 0, decodedSize, decodeContext)
        }
        val desKey = Arrays.copyOf(keyBytes, 8)
        if (desKey == null) {
            throw IllegalArgumentException("Specified key must not be null")
        }
        val cipher = Cipher.getInstance("DES/ECB/PKCS5Padding")
        cipher.init(1, SecretKeySpec(desKey, "DES"))
        val encryptText = s8.a.e(cipher.doFinal(bytes))
        urlHttpBuilder.b("device", encryptText)
        urlHttpBuilder.b("timestamp", System.currentTimeMillis().toString())
        val newUrl: HttpUrl = urlHttpBuilder.build()

        val signStr = request.method + "\n" + (newUrl.f() ?: "") + "\n" + (newUrl.h() ?: "") + "\n" + bodyStr(request)
        val sign = s8.a.e((h_2(s8.c_2.HMAC_SHA_256, "YOUR_SIGNATURE_KEY").b as Mac).doFinal(o0_2.y0(signStr)))

        val requestBuilder = request.newBuilder()
        requestBuilder.method(request.method, request.body)
        requestBuilder.headers.a("Content-Type", "application/json")
        requestBuilder.headers.a("X-Signature", sign)
        requestBuilder.headers.a("X-Crypto", "des")
        requestBuilder.url(newUrl)
        return chain.proceed(requestBuilder.build())
    }

    private fun bodyStr(request: Request): String {
        val body = request.body

        val buffer = Buffer()
        if (body != null) {
            body.writeTo(buffer)
        }
        return buffer.D()
    }
}
