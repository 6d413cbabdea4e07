/*
 * Reports a result of type T, or an AdError2 on failure.
 */
package ads2

import ad.manager.AdError2

interface ResultListener<in T> {

  fun onResult(result: T)
  fun onError(error: AdError2)
}
