/*
 * Defines the contract every ad loader follows. A loader says whether it handles a source and
 * type, then delivers a loaded ad or an error through a listener.
 */
package ad.mediation

import ad.manager.AdRequest
import ad.manager.AdSource
import ad.manager.AdType
import ads2.ResultListener
import android.content.Context

/**
 * Ad Source Loader的抽象类
 *
 */
abstract class AdSourceLoader<out T : Any?> {

    /**
     * 加载一源Ad数据
     */
    abstract fun load(context: Context, adRequest: AdRequest, adId: String, listener: ResultListener<T>)

    /**
     * The loaders in this package each match exactly one source and type pair.
     */
    abstract fun supports(adSource: AdSource, adType: AdType):Boolean
}
