package ads2

import ad.manager.AdError2
import ad.manager.AdSource
import ad.manager.AdType

/**
 * Supplies the ad targets of one request: createError prepares them (a non-null AdError2 means no
 * ad may be requested) and getEventMap returns the next (config id, target), or null when done.
 */
interface AdFactory {
  fun getEventMap(): Pair<String, Triple<AdSource, AdType, String>>?
  fun createError(virtualId: String, code: Int): AdError2?
}
