package app.themestore

/**
 * Each des repeats its constant name exactly, so des and name can be used interchangeably.
 */
enum class EditFeatureType(val des: String) {
    THEME("THEME"), SCENE("SCENE"), ATMOSPHERE("ATMOSPHERE"), ART_FILTER("ART_FILTER"),
    NORMAL_FILTER("NORMAL_FILTER"), DOUBLE_EXPOSURE("DOUBLE_EXPOSURE"), STICKER("STICKER"),
    STICKER_MASK("STICKER_MASK"), MAIN_PAGE_BANNER("MAIN_PAGE_BANNER"), TIME_MACHINE("TIME_MACHINE"), NONE("NONE")
}
