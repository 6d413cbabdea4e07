package app.response

import java.io.Serializable

/**
 * - banner 信息
 *  - backImage   背景图
 *  - banner      banner图
 *  - icon        图标
 */
data class BannerInfo(
    val backImage: String? = null,
    val banner: String? = null,
    val icon: String? = null
) : Serializable
