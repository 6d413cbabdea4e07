/*
 * Supplies the ad_kz config strategy, with a fixed five-argument AdKZConfig default and
 * useLocalCache turned off at construction.
 */
package app.config.strategy

import app.ads.config.AdKZConfig
import app.config2.AbstractConfigStrategy

class AdKzConfigStrategy : AbstractConfigStrategy<AdKZConfig>() {
    init {
        useLocalCache = false
    }

    override fun getName() = "ad_kz"

    override fun createDefault() = AdKZConfig(true, 99, 0, 3, 3)

    override val TAG = "AdKZConfigStrategy"
}
