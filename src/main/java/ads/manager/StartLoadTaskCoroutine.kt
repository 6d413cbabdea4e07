package ads.manager

import ad.manager.AdCall
import app.ad.loader.AdLoader

internal class StartLoadTaskCoroutine(private val adCall: AdCall) {
    fun run() {
        // Each request gets its own target provider, which keeps the cursor of its waterfall.
        val loader = AdLoader(app.ads.AdLoader())
        // Falls back to the application context when the request has none.
        loader.startLoad(
            adCall.request.context ?: AdManager.application,
            adCall,
            AdLoadCallback(adCall)
        )
    }
}
