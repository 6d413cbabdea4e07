/*
 * Binds the new_reward key to NewRewardConfig, whose no-argument constructor supplies the default
 * value.
 */
package app.config.strategy

import app.ads.config.NewRewardConfig
import app.config2.AbstractConfigStrategy

class NewRewardConfigStrategy : AbstractConfigStrategy<NewRewardConfig>() {
    override fun getName() = "new_reward"

    override fun createDefault() = NewRewardConfig()

    override val TAG = "NewRewardConfigStrategy"
}
