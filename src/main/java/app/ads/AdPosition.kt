/*
 * Page positions for ads, each carrying the string that AdLoader2 logs as the page field of its
 * events.
 */
package app.ads

enum class AdPosition(val value: String) {
    HomeEdit(value = "home_edit"),

    Set(value = "set"),
    Edit(value = "edit"),
    Temp(value = "temp"),
    BG(value = "bg"),
    Sticker(value = "sticker"),
    SyvaVex(value = "double exposure"),
    Atmosphere(value = "atmosphere"),
    EditArt(value = "edit_art"),
    Filter(value = "filter"),
    Old(value = "old"),
    Cam(value = "shoot"),
    UNKNOWN(value = "Unknown")
}
