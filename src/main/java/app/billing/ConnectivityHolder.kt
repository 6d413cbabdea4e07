/*
 * Holds one ConnectivityManager fetched at first access; the cast throws on null or other types.
 */
package app.billing

import android.net.ConnectivityManager
import androidx.renderscript.c_2

object ConnectivityHolder{
    val connectivityManager = c_2.a(
        "connectivity",
        "null cannot be cast to non-null type android.net.ConnectivityManager"
    ) as ConnectivityManager
}
