package pagehead

import android.os.Build
import java.io.Serializable
import java.util.Locale

/**
 * The page header of a theme-store request: who asks (country, language, channel, system), sent
 * signed with the request.
 */
data class PageHeader(
    val country: String = Locale.getDefault().country,
    val lang: String = Locale.getDefault().language,
    val channel: String = "200",
    val sdk: Int = Build.VERSION.SDK_INT
) : Serializable
