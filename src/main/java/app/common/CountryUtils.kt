/*
 * Resolves an uppercase two-letter country code for the device and routes to one per-country
 * callback. detectCountry tries four sources in order: the SIM country, the default locale's
 * country, the country of the first SUPPORTED_LOCALES entry sharing the default locale's language,
 * and finally "US". It returns the first non-empty result and logs which source gave it.
 * selectByCountry calls it once and runs exactly one of its ten callbacks.
 */
package app.common

import android.content.Context
import android.telephony.TelephonyManager
import app.context.AppContext
import java.util.Locale

/**
 * 获取国家
 */
object CountryUtils {
    private const val TAG = "countrys"

    private val ARABIA = Locale("ar", "AE")
    private val INDIA = Locale("hi", "IN")
    private val INDONESIA = Locale("in", "ID")
    private val NORWAY = Locale("nb", "NO")
    private val DUTCH = Locale("nl", "NL")
    private val POLAND = Locale("pl", "PL")
    private val ROMANIAN = Locale("ro", "RO")
    private val RUSSIA = Locale("ru", "RU")
    private val ITALIA = Locale("sv", "SE")
    private val THAILAND = Locale("th", "TH")
    private val VIETNAMESE = Locale("vi", "VN")
    private val HONGKONG = Locale("zh", "HK")
    private val TURKEY = Locale("tr", "TR")
    private val GERMANY = Locale("de", "DE")

    //支持的国家
    private val SUPPORTED_LOCALES = arrayOf(Locale.US,
        ARABIA, Locale.GERMANY, Locale("es", "ES"), Locale.FRANCE,
        INDIA, INDONESIA, Locale.ITALY, Locale.JAPAN,
        Locale.KOREA, NORWAY, DUTCH, POLAND, ROMANIAN,
        RUSSIA, ITALIA, THAILAND, VIETNAMESE,
        HONGKONG, TURKEY, GERMANY
    )

    /**
     * 根据所在国家区分国家
     */
    fun selectByCountry(onJapan: () -> Unit,//日本
                        onTwHkMo: () -> Unit,//台湾，香港，澳门
                        onDefault: () -> Unit,//默认其他国家
                        onSpain: () -> Unit,//西班牙
                        onKorea: () -> Unit,//韩国
                        onThailand: () -> Unit,//泰国
                        onFrance: () -> Unit,//法国
                        onPortugal: () -> Unit,//葡萄牙
                        onGermany: () -> Unit,//德国
                        onRussia: () -> Unit//俄罗斯
    ) {
        // The result is uppercase, so it is matched against uppercase codes; Locale.JAPAN, KOREA
        // and FRANCE give "JP", "KR" and "FR".
        val countryIso = detectCountry()
        when (countryIso) {
            Locale.JAPAN.country -> {
                onJapan()
            }
            // Locale.TRADITIONAL_CHINESE.country is "TW", so Taiwan, Hong Kong and Macau share
            // onTwHkMo.
            Locale.TRADITIONAL_CHINESE.country,
            "HK", "MO" -> {
                onTwHkMo()
            }
            "ES" -> {
                onSpain()
            }
            Locale.KOREA.country -> {
                onKorea()
            }
            "TH" -> {
                onThailand()
            }
            Locale.FRANCE.country -> {
                onFrance()
            }
            "PT" -> {
                onPortugal()
            }
            "DE" -> {
                onGermany()
            }
            "RU" -> {
                onRussia()
            }
            else -> {
                // Every other code, including the "US" fallback, reaches onDefault.
                onDefault()
            }
        }
    }

    /**
     * 检测国家
     */
    @JvmStatic
    fun detectCountry(): String {
        //获取当前国家
        var country = ""

        //(1)获取当前sim卡国家
            (AppContext.get()
            .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
            .simCountryIso?.let {
                    // The SIM code arrives lowercase, e.g. "jp", and becomes "JP". With no SIM it
                    // is typically empty, and the next step runs.
                    country = it.uppercase(Locale.getDefault())
            }
        if (country.isNotEmpty()) {
            LogUtils.log(TAG, "当前国家（sim卡）：" + country)
            return country
        }
        //(2)获取当前系统国家
        val local = Locale.getDefault()
        // A language-only default locale, e.g. "ja", has an empty country and falls through to the
        // language match.
        country = local.country
        if (country.isNotEmpty()) {
            LogUtils.log(TAG, "当前国家（系统语言对应国家）：" + country)
            return country
        }
        //(3)获取系统语言对于的默认国家
        for (supportedLocale in SUPPORTED_LOCALES) {
            // The first match in SUPPORTED_LOCALES order wins; for "ja" that is Locale.JAPAN,
            // giving "JP".
            if (supportedLocale.language == local.language) {
                country = supportedLocale.country
                break
            }
        }
        if (country.isNotEmpty()) {
            LogUtils.log(TAG, "当前国家（系统语言对应默认国家）：" + country)
            return country
        }

        //(4)都没有获取到时默认使用美国
        LogUtils.log(TAG, "当前国家（默认兜底）：US")
        // Reached only when the default language matches no entry in SUPPORTED_LOCALES.
        return "US"
    }

}
