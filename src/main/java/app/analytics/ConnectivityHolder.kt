/*
 * Holds the system ConnectivityManager, fetched once from the app context when this object first
 * initializes.
 */
package app.analytics

import android.content.Context
import android.net.ConnectivityManager
import app.context.AppContext

object ConnectivityHolder {
    /**
     * 网络状态
     */
    val connectivityManager = AppContext.get().getSystemService(
        Context.CONNECTIVITY_SERVICE
    ) as ConnectivityManager
}
