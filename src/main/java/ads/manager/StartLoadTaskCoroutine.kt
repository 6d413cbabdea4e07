package ads.manager

import ad.manager.AdCall
import misadex.logic.AdSourceLoaderImpl

internal class StartLoadTaskCoroutine(private val adCall: AdCall) {
    fun run() {
        val loader = AdSourceLoaderImpl(AdManager.adLoader?.getLoadConfig())
        // Falls back to the application context when the request has none.
        loader.loadAd(
            adCall.request.context ?: AdManager.application,
            adCall,
            AdLoadCallback(adCall)
        )
    }
}
