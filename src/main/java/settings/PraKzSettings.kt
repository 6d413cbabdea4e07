/*
 * Holds two persisted preferences: a boolean starting false and an integer starting -1.
 */
package settings

import prefs.PreferenceDelegate

object PraKzSettings {

    var isUnlockSP by PreferenceDelegate("_pra_kz_review_unlock", false)

    var canTriggerSP by PreferenceDelegate("_pra_kz_user", -1)
}
