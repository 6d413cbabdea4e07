/*
 * Binds the free_kz key to FreeKZConfig, falling back to a no-argument FreeKZConfig.
 */
package app.config.strategy

import app.ads.config.FreeKZConfig
import app.config2.AbstractConfigStrategy

class FreeKzConfigStrategy : AbstractConfigStrategy<FreeKZConfig>() {
    override fun getName() = "free_kz"

    override fun createDefault() = FreeKZConfig()

    override val TAG = "FreeKZConfigStrategy"
}
