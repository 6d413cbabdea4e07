/*
 * Binds the sub_kz key to SubKzConfig with a no-argument default, clearing useLocalCache during
 * construction.
 */
package app.config.strategy

import app.ads.config.SubKzConfig
import app.config2.AbstractConfigStrategy

class SubKzConfigStrategy : AbstractConfigStrategy<SubKzConfig>() {
    init {
        useLocalCache = false
    }

    override fun getName() = "sub_kz"

    override fun createDefault() = SubKzConfig()

    override val TAG = "SubKZConfigStrategy"
}
