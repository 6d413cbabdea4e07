/*
 * Holds a selected age template's name, VIP flag and theme item. toString repeats the standard
 * data-class format.
 */
package app.timemachine2

import app.themestore.ThemeItem

data class TimeMachineItem(val name: String, val isVip: Boolean, var themeStoreItemData: ThemeItem?) {
    override fun toString(): String {
        return "TimeMachineItem(name=$name, isVip=$isVip, themeStoreItemData=$themeStoreItemData)"
    }
}
