package app.response

import java.io.Serializable

/**
 * A theme-store group as the catalogue sends it: a group lists its categories in [children]; a
 * category's own group (keyed by the category id) lists its items in [children].
 */
data class RespThemeGroup(
    val id: Int? = null,
    val name: String? = null,
    val vip: Int? = null,
    val info: RespThemeInfo? = null,
    val assets: RespThemeAssets? = null,
    val children: List<RespThemeGroup>? = null
) : Serializable

data class RespThemeInfo(
    val name: String? = null,
    val title: String? = null,
    val extra: String? = null
) : Serializable

data class RespThemeAssets(
    val iconUrl: String? = null,
    val bannerUrl: String? = null,
    val resourceUrl: String? = null
) : Serializable
