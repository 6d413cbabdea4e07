/*
 * Stores one integer through PreferenceDelegate under a fixed key, reading -1 until a value is
 * written.
 */
package settings

import prefs.PreferenceDelegate

object FreeUserSettings {
    var freeUser by PreferenceDelegate("_free_user", -1)
}
