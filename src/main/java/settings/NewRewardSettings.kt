/*
 * Exposes the new reward config, fetched and cast from ConfigRegistry on each read, plus a
 * persisted integer that starts at -1.
 */
package settings

import registry.ConfigRegistry
import configbeans.NewRewardConfig
import prefs.PreferenceDelegate

object NewRewardSettings {

    val newRewardConfig: NewRewardConfig
        get() = ConfigRegistry.get("new_reward") as NewRewardConfig

    var canTriggerSP by PreferenceDelegate("_new_reward_user", -1)
}
