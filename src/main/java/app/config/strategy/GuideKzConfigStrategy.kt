/*
 * Binds the guide_kz key to GuideKZConfig, whose no-argument constructor supplies the default
 * value.
 */
package app.config.strategy

import app.ads.config.GuideKZConfig
import app.config2.AbstractConfigStrategy

class GuideKzConfigStrategy : AbstractConfigStrategy<GuideKZConfig>() {
    override fun getName() = "guide_kz"

    override fun createDefault() = GuideKZConfig()

    override val TAG = "GuideKZConfigStrategy"
}
