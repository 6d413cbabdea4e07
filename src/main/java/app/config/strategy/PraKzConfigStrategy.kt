/*
 * Binds the pra_kz key to PraKZConfig, with a no-argument PraKZConfig as default.
 */
package app.config.strategy

import app.ads.config.PraKZConfig
import app.config2.AbstractConfigStrategy

class PraKzConfigStrategy : AbstractConfigStrategy<PraKZConfig>() {
    override fun getName() = "pra_kz"

    override fun createDefault() = PraKZConfig()

    override val TAG = "PraKZConfigStrategy"
}
