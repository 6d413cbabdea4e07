/*
 * Entry points that open ad unlocking, each carrying the string sent as the analytics position.
 */
package ads.reward

enum class EntryPoint2(val value: String)  {
    HomeEdit("home_edit"),
    Set("set"),
    Edit("edit"),
    Temp("temp"),
    BG("bg"),
    Sticker("sticker"),
    SyvaVex("double exposure"),
    Atmosphere("atmosphere"),
    EditArt("edit_art"),
    Filter("filter"),
    Old("old"),
    Cam("shoot"),
    UNKNOWN("Unknown")
}
