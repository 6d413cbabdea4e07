/*
 * Sends one statistics event per call, built from an entrance type and an operation type: the
 * extra strings are joined with "#", the entrance becomes a short code, and the operation decides
 * the operate code, tab, version and position set on a new UserManager event. The Int overload
 * turns a number into an AnalyticsType and silently drops unknown numbers; the enum's companion
 * forwards to that overload, and both are @JvmStatic so Java can call them statically. The
 * entrance codes in report and in EnterType.code are separate tables that must be kept equal.
 */
package app.stats

import user.UserManager

object EnterReporter {
    /**
     * A null user_def_ext gives an empty user-defined string; sourcePre is read only for CLICK,
     * where null is sent as "NULL".
     */
    fun report(source: EnterType, operateType: StatsConstants.AnalyticsType, user_def_ext: MutableList<String>?, sourcePre: String?) {
        val userDefBuilder = StringBuilder()
        user_def_ext?.apply {
            // Separators go only between items: ["a", "b", "c"] becomes "a#b#c", and an empty list
            // gives "".
            for (i in 0 until this.size) {
                userDefBuilder.append(this[i])
                if (i != this.size - 1) {
                    userDefBuilder.append("#")
                }
            }
        }

        // This when is exhaustive over the enum, so adding an EnterType entry requires a branch
        // here as well as in EnterType.code.
        val e = when (source) {
            EnterType.First -> "start"
            EnterType.NotFirst -> "start_app"
            EnterType.Home -> "home_icon"
            EnterType.Retention -> "second"
            EnterType.Settings -> "set"
            EnterType.EditTheme -> "edit_template"
            EnterType.EditScene -> "edit_bg"
            EnterType.EditSticker -> "edit_sticker"
            EnterType.EditSyvaVex -> "edit_ex"
            EnterType.EditAtmosphere -> "edit_at"
            EnterType.EditPrisma -> "edit_art"
            EnterType.EditFilter -> "edit_filter"
            EnterType.EditIcon -> "edit_icon"
            EnterType.HomeFloat -> "home_float"
            EnterType.HomeThemeOver -> "home_theme_over"
            EnterType.HomeBannerOver -> "home_banner_over"
            EnterType.TimeMachine -> "old"
            EnterType.StartUp -> "start_up"
        }

        // ENTER sends f000 with tab "1", BUTTON sends j005 with tab "0", and CLICK sends j005 with
        // tab "1" plus a position; every one of these three sets version "2".
        when (operateType) {
            StatsConstants.AnalyticsType.ENTER -> {
                UserManager.getInstance().newEvent().also {
                    it.operateCode = "f000"
                    it.entrance = e
                    it.setUserDefined(userDefBuilder.toString())
                    it.tab = "1"
                    it.version = "2"
                    // send is called last, after every field is set on the event.
                    it.send()
                }
            }
            StatsConstants.AnalyticsType.BUTTON -> {
                UserManager.getInstance().newEvent().also {
                    it.operateCode = "j005"
                    it.entrance = e
                    it.setUserDefined(userDefBuilder.toString())
                    it.tab = "0"
                    it.version = "2"
                    it.send()
                }
            }
            StatsConstants.AnalyticsType.CLICK -> {
                UserManager.getInstance().newEvent().also {
                    it.operateCode = "j005"
                    it.entrance = e
                    it.setUserDefined(userDefBuilder.toString())
                    it.position = sourcePre ?: "NULL"
                    it.tab = "1"
                    it.version = "2"
                    it.send()
                }
            }
            // The two INTIME types ignore the source's code, use the fixed entrance "f_page", and
            // set no tab, version or position.
            StatsConstants.AnalyticsType.INTIMESHOW -> {
                UserManager.getInstance().newEvent().also {
                    it.operateCode = "f000"
                    it.entrance = "f_page"
                    it.setUserDefined(userDefBuilder.toString())
                    it.send()
                }
            }
            StatsConstants.AnalyticsType.INTIMECLICK -> {
                UserManager.getInstance().newEvent().also {
                    it.operateCode = "j005"
                    it.entrance = "f_page"
                    it.setUserDefined(userDefBuilder.toString())
                    it.send()
                }
            }
        }
    }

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
        TimeMachine("TimeMachine"),
        StartUp("StartUp");

        /** The entrance code the statistics events carry (the same as report's), e.g. "start". */
        val code: String
            get() = when (this) {
                First -> "start"
                NotFirst -> "start_app"
                Home -> "home_icon"
                Retention -> "second"
                Settings -> "set"
                EditTheme -> "edit_template"
                EditScene -> "edit_bg"
                EditSticker -> "edit_sticker"
                EditSyvaVex -> "edit_ex"
                EditAtmosphere -> "edit_at"
                EditPrisma -> "edit_art"
                EditFilter -> "edit_filter"
                EditIcon -> "edit_icon"
                HomeFloat -> "home_float"
                HomeThemeOver -> "home_theme_over"
                HomeBannerOver -> "home_banner_over"
                TimeMachine -> "old"
                StartUp -> "start_up"
            }

        /**
         * EnterType.report forwards its Int operation type to EnterReporter's Int overload, so
         * unknown numbers are dropped there too.
         */
        companion object {
            @JvmStatic
            fun report(source: EnterType, operateType: Int, user_def_ext: List<String>?, sourcePre: String?) =
                EnterReporter.report(source, operateType, user_def_ext, sourcePre)
        }
    }

    /** The same report with the operation as its number (StatsConstants.AnalyticsType.code). */
    @JvmStatic
    fun report(source: EnterType, operateType: Int, user_def_ext: List<String>?, sourcePre: String?) {
        // When of returns null the method returns before any event is built; a non-null list is
        // copied into a mutable one for the main report.
        val type = StatsConstants.AnalyticsType.of(operateType) ?: return
        report(source, type, user_def_ext?.toMutableList(), sourcePre)
    }
}
