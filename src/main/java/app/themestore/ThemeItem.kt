/*
 * Holds one store entry of a feature type, with its display text, VIP flag, image and resource
 * links, a mutable download progress and an optional extra string. It is Serializable and compares
 * by value over every constructor property, including the mutable isVip and progress.
 */
package app.themestore

import java.io.Serializable

class ThemeItem(val itemType: EditFeatureType, val id: Int,
                val name: String,
                private val title: String,
                var isVip: Boolean,
                val thumbnailIconUrl: String,
                val thumbnailBannerUrl: String,
                val resourceUrl: String,
                var progress: Float = 0f,
                val extra: String? = ""): Serializable {
    /**
     * progress is left out of the text, although equals and hashCode use it.
     */
    override fun toString(): String {
        return "itemType:$itemType,id:$id,name:$name,title:$title," +
                "isVip:$isVip,thumbnailIconUrl:$thumbnailIconUrl," +
                "thumbnailBannerUrl:$thumbnailBannerUrl,resourceUrl:$resourceUrl," +
                "extra:$extra"
    }


    /**
     * Because isVip and progress are vars and take part here and in hashCode, changing either
     * after an item is put in a hash-based set or used as a map key leaves it under its old hash.
     */
    override fun equals(other: Any?): Boolean {
        // Return true if the objects are identical.
        // This is just an optimization, not required for correctness.
        if (this === other) {
            return true
        }

        // Return false if the other object has the wrong type.
        if (other !is ThemeItem) {
            return false
        }

        // Cast to the appropriate type.
        val lhs: ThemeItem = other

        // Check each field.
        return when {
            itemType != lhs.itemType -> false
            id != lhs.id -> false
            name != lhs.name -> false
            title != lhs.title -> false
            isVip != lhs.isVip -> false
            thumbnailIconUrl != lhs.thumbnailIconUrl -> false
            thumbnailBannerUrl != lhs.thumbnailBannerUrl -> false
            resourceUrl != lhs.resourceUrl -> false
            // progress is compared through compareTo rather than ==, which pairs with
            // progress.hashCode() in hashCode below.
            progress.compareTo(lhs.progress) != 0 -> false
            extra != lhs.extra -> false
            else -> true
        }
    }

    /**
     * The fields are folded in the same order equals checks them, each step multiplying the
     * running value by 31, so equal items always give equal hashes.
     */
    override fun hashCode(): Int {
        var result = itemType.hashCode()
        result = 31 * result + id
        result = 31 * result + name.hashCode()
        result = 31 * result + title.hashCode()
        // A Boolean adds 1 for true and 0 for false.
        result = 31 * result + (if (isVip) 1 else 0)
        result = 31 * result + thumbnailIconUrl.hashCode()
        result = 31 * result + thumbnailBannerUrl.hashCode()
        result = 31 * result + resourceUrl.hashCode()
        result = 31 * result + progress.hashCode()
        // extra is nullable: null hashes to 0, and in equals null differs from the default "".
        result = 31 * result + (extra?.hashCode() ?: 0)
        return result
    }
}
