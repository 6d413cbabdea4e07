/*
 * Serializable, read-only description of one theme entry: id, name, VIP flag, feature type and two
 * thumbnail image URLs.
 */
package app.theme

import app.themestore.EditFeatureType
import java.io.Serializable

class HomeThemeItem(val id: Int,
                    val name: String,
                    val isVip: Boolean,
                    val itemType: EditFeatureType,
                    val thumbnailIconUrl: String,
                    val thumbnailBannerUrl: String
): Serializable {

}
