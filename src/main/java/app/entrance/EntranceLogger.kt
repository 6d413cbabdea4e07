/*
 * Sends tracking events that record where an entrance was opened from and what the user did with
 * it. reportEntrance joins the guide names, maps the EnterType to a short tag, then picks one of
 * five event shapes by operateType and sends it through a fresh Tracker event builder. Only the
 * five operate constants at the bottom send anything.
 */
package app.entrance

import tracking.Tracker

object EntranceLogger {

    fun reportEntrance(
        enterType: EnterType,
        operateType: Int,
        guides: List<String>?,
        templateId: String?
    ) {
        // Joins guides with '#' and no trailing separator, e.g. ["a", "b", "c"] gives "a#b#c";
        // null or empty gives an empty string.
        val guidesStr = StringBuilder()
        if (guides != null) {
            for (i in guides.indices) {
                guidesStr.append(guides[i])
                if (i != guides.size - 1) {
                    guidesStr.append("#")
                }
            }
        }
        // This when is an expression over every EnterType, so adding a constant to the enum fails
        // to compile until it gets a tag here.
        val entranceTypeStr =
            when (enterType) {
                EnterType.First -> "start"
                EnterType.NotFirst -> "start_app"
                EnterType.Home -> "home_icon"
                EnterType.Retention -> "second"
                EnterType.EditIcon -> "edit_icon"
                EnterType.HomeFloat -> "home_float"
                EnterType.HomeThemeOver -> "home_theme_over"
                EnterType.HomeBannerOver -> "home_banner_over"
                EnterType.EditTheme -> "edit_template"
                EnterType.EditAtmosphere -> "edit_at"
                EnterType.EditSticker -> "edit_sticker"
                EnterType.EditSyvaVex -> "edit_ex"
                EnterType.EditFilter -> "edit_filter"
                EnterType.EditPrisma -> "edit_art"
                EnterType.EditScene -> "edit_bg"
                EnterType.Settings -> "set"
                EnterType.TimeMachine -> "old"
            }

        // An operateType other than the five constants matches no branch, so no event is sent.
        when (operateType) {
            POP_OPERATE_SHOW -> {
                val appEventBuilder = Tracker.getInstance().newAppEventBuilder()
                appEventBuilder.appKey =
                    "f000"
                // The three entrance events put the entrance tag in deviceId and the joined guides
                // in appVersion.
                appEventBuilder.deviceId = entranceTypeStr
                appEventBuilder.appVersion =
                    guidesStr.toString()
                // Show and download send flag "1" while click sends "0"; all three send typeCode
                // "2".
                appEventBuilder.flag = "1"
                appEventBuilder.typeCode = "2"
                appEventBuilder.send()
            }
            POP_OPERATE_CLICK -> {
                val appEventBuilder = Tracker.getInstance().newAppEventBuilder()
                appEventBuilder.appKey =
                    "j005"
                appEventBuilder.deviceId = entranceTypeStr
                appEventBuilder.appVersion =
                    guidesStr.toString()
                appEventBuilder.flag = "0"
                appEventBuilder.typeCode = "2"
                appEventBuilder.send()
            }
            POP_OPERATE_DOWNLOAD -> {
                val appEventBuilder = Tracker.getInstance().newAppEventBuilder()
                appEventBuilder.appKey =
                    "j005"
                appEventBuilder.deviceId = entranceTypeStr
                appEventBuilder.appVersion =
                    guidesStr.toString()
                // A null templateId is sent as the literal text NULL, so download events always
                // carry an appName.
                val version =
                    if (templateId == null) {
                        "NULL"
                    } else {
                        templateId
                    }
                appEventBuilder.appName = version
                appEventBuilder.flag = "1"
                appEventBuilder.typeCode = "2"
                appEventBuilder.send()
            }
            // The full-page events ignore enterType, use the fixed tag f_page and set no flag or
            // typeCode.
            POP_OPERATE_FULLPAGE_SHOW -> {
                val appEventBuilder = Tracker.getInstance().newAppEventBuilder()
                appEventBuilder.appKey =
                    "f000"
                appEventBuilder.deviceId =
                    "f_page"
                appEventBuilder.appVersion =
                    guidesStr.toString()
                appEventBuilder.send()
            }
            POP_OPERATE_FULLPAGE_CLICK -> {
                val appEventBuilder = Tracker.getInstance().newAppEventBuilder()
                appEventBuilder.appKey =
                    "j005"
                appEventBuilder.deviceId =
                    "f_page"
                appEventBuilder.appVersion =
                    guidesStr.toString()
                appEventBuilder.send()
            }
        }
    }



    /**
     * The when in reportEntrance matches by constant, so reordering the constants here changes no
     * tag.
     */
    enum class EnterType(private val entranceName: String) {
        First("First"),
        NotFirst("NotFirst"),
        Home("Home"),
        Retention("Retention"),
        Settings("Settings"),
        EditTheme("EditTheme"),
        EditScene("EditScene"),
        EditSticker("EditSticker"),
        EditSyvaVex("EditSyvaVex"),
        EditAtmosphere("EditAtmosphere"),
        EditPrisma("EditPrisma"),
        EditFilter("EditFilter"),
        EditIcon("EditIcon"),
        HomeFloat("HomeFloat"),
        HomeThemeOver("HomeThemeOver"),
        HomeBannerOver("HomeBannerOver"),
        TimeMachine("TimeMachine");
    }

    // Operate types accepted by reportEntrance
    const val POP_OPERATE_SHOW = 1
    /**
     * The values run from 1 to 5 but are not declared in order: CLICK is 2 and DOWNLOAD is 3.
     */
    const val POP_OPERATE_DOWNLOAD = 3
    const val POP_OPERATE_CLICK = 2
    const val POP_OPERATE_FULLPAGE_SHOW = 4
    const val POP_OPERATE_FULLPAGE_CLICK = 5

}
