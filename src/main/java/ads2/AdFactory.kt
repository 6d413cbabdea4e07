package ads2

import ab.j_2
import ab.n_2
import ad.manager.AdError2
import ad.manager.AdSource
import ad.manager.AdType

/**
 * Supplies the event map and builds AdError2 values from a message and code.
 */
interface AdFactory {
  fun getEventMap(): j_2<String, n_2<AdSource, AdType, String>>
  fun createError(message: String, code: Int): AdError2
}
