/*
 * Works out an uppercase country code for the device and runs one of several callbacks chosen by
 * it. Detection tries the SIM country first, then the default locale's country, then the first
 * supported locale with the same language, and finally US. selectByCountry runs detection again on
 * each call and invokes exactly one producer.
 */
package app.monitor

import android.content.Context
import android.telephony.TelephonyManager
import com.google.android.play.core.assetpacks.c2_2
import java.util.Locale

/**
 * 国家ID检测
 */
object CountryDetector {
    /**
     * 支持的语言和国家
     */
    val SUPPORTED_LOCALES = arrayOf(
        Locale.US,
        Locale("ar", "AE"),
        Locale.GERMANY,
        Locale("es", "ES"),
        Locale.FRANCE,
        Locale("hi", "IN"),
        Locale("in", "ID"),
        Locale.ITALY,
        Locale.JAPAN,
        Locale.KOREA,
        Locale("nb", "NO"),
        Locale("nl", "NL"),
        Locale("pl", "PL"),
        Locale("ro", "RO"),
        Locale("ru", "RU"),
        Locale("sv", "SE"),
        Locale("th", "TH"),
        Locale("vi", "VN"),
        Locale("zh", "HK"),
        Locale("tr", "TR"),
        Locale("de", "DE")
    )

    /**
     * 根据国家选择操作
     */
    fun selectByCountry(
        japanProducer: () -> Unit,
        chinaProducer: () -> Unit,
        defaultProducer: () -> Unit,

        spainProducer: () -> Unit,
        koreaProducer: () -> Unit,
        thailandProducer: () -> Unit,
        franceProducer: () -> Unit,
        portugalProducer: () -> Unit,
        germanyProducer: () -> Unit,
        russiaProducer: () -> Unit
    ) {
        val currCountryCode = detectCountryCode()
        // Locale.TRADITIONAL_CHINESE.country is "TW", so TW, HK and MO go to chinaProducer. Any
        // code not listed, including CN, goes to defaultProducer.
        when (currCountryCode) {
            //日本
            Locale.JAPAN.country -> japanProducer()
            //中国（台湾、香港、澳门）
            Locale.TRADITIONAL_CHINESE.country, "HK", "MO" -> chinaProducer()
            //西班牙
            "ES" -> spainProducer()
            //韩国
            Locale.KOREA.country -> koreaProducer()
            //泰国
            "TH" -> thailandProducer()
            //法国
            Locale.FRANCE.country -> franceProducer()
            //葡萄牙
            "PT" -> portugalProducer()
            //德国
            "DE" -> germanyProducer()
            //俄罗斯
            "RU" -> russiaProducer()

            else -> {
                defaultProducer()
            }
        }
    }

    /**
     * 获取当前国家ID
     */
    fun detectCountryCode(): String {
        //优先检测SIM卡
        val telephonyManager = c2_2.l().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // A null or empty ISO code, for example when there is no SIM, falls through to the locale
        // checks.
        val simCountryIsoCode = telephonyManager.simCountryIso?.uppercase(Locale.getDefault()) ?: ""
        if (simCountryIsoCode.isNotEmpty()) {
            Logger.writeLog("countrys", "当前国家（sim卡）：${simCountryIsoCode}")
            return simCountryIsoCode
        }
        //其次根据语言获取
        val defLocale = Locale.getDefault()
        // The country is empty for a locale that has only a language, such as "ar".
        val country = defLocale.country
        if (country.isNotEmpty()) {
            Logger.writeLog("countrys", "当前国家（系统语言对应国家）：${country}")
            return country
        }
        //选择默认语言
        val defaultLocale = SUPPORTED_LOCALES.firstOrNull { it.language == defLocale.language }
        // Example: the default locale "ar" with no country matches Locale("ar", "AE") and returns
        // "AE". A language not in the array, such as "pt", gives null and falls through to US.
        val defaultCountry = defaultLocale?.country ?: ""
        if (defaultCountry.isNotEmpty()) {
            Logger.writeLog("countrys", "当前国家（系统语言对应默认国家）：${defaultCountry}")
            return defaultCountry
        }
        //返回默认语言
        Logger.writeLog("countrys", "当前国家（默认国家）：${Locale.US.country}")
        // This is reached only when there is no SIM code, the locale has no country, and the
        // language is not supported.
        return Locale.US.country
    }
}
