/*
 * Value holder for a selected age item: its name, a vip flag and its theme-store data, which stays
 * mutable. equals and hashCode cover all three fields, so reassigning themeStoreItemData changes
 * the hash of an item already stored in a hash-based collection.
 */
package app.result

import app.themestore.ThemeItem

class TimeMachineItem
(val name: String, val isVip: Boolean, var themeStoreItemData: ThemeItem) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TimeMachineItem) return false

        if (this.name != other.name) return false
        if (this.isVip != other.isVip) return false
        if (this.themeStoreItemData != other.themeStoreItemData) return false

        return true

    }


    override fun hashCode(): Int {
        var result = name.hashCode()
        result = result * 31 + if (isVip) 1 else 0
        result = result * 31 + themeStoreItemData.hashCode()
        return result
    }

    override fun toString(): String {
        return "TimeMachineItem(name=$name, isVip=$isVip, themeStoreItemData=$themeStoreItemData)"
    }

}
