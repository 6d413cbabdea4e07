/*
 * Binds the banner_sort key to BannerSortConfig, using a no-argument instance as the default
 * value.
 */
package app.config.strategy

import app.ads.config.BannerSortConfig
import app.config2.AbstractConfigStrategy

class BannerSortConfigStrategy : AbstractConfigStrategy<BannerSortConfig>() {
    override fun getName() = "banner_sort"

    override fun createDefault() = BannerSortConfig()

    override val TAG = "BannerSortConfigStrategy"
}
