package utils

import app.result.TimeMachineItem

/**
 * The age a time-machine item asks the graphics server for. The theme store gives it in the item's
 * extra field (e.g. "60"); items without one fall back to the first number in their name.
 */
fun ageOf(item: TimeMachineItem): Int {
    val data = item.themeStoreItemData
    return data.extra?.trim()?.toIntOrNull()
        ?: Regex("\\d+").find(data.name)?.value?.toInt()
        ?: throw IllegalArgumentException("No age for time machine item ${data.id}")
}
