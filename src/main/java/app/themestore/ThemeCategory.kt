package app.themestore

import java.io.Serializable

/**
 * Equality covers id, name, icon URL, icon resource and the item list in order. hashCode folds the
 * same fields with multiplier 31, so equal categories hash alike.
 */
class ThemeCategory(val id: Int, val name: String,
                    val thumbnailIconUrl: String,
                    val thumbnailIconRes: Int,
                    val children: ArrayList<ThemeItem>): Serializable {
    override fun toString(): String {
        return "id:$id,name:$name,children:$children"
    }

    override fun equals(other: Any?): Boolean {
        // Return true if the objects are identical.
        // This is just an optimization, not required for correctness.
        if (this === other) {
            return true
        }

        // Return false if the other object has the wrong type.
        if (other !is ThemeCategory) {
            return false
        }

        // Cast to the appropriate type.
        val lhs: ThemeCategory = other

        // Check each field.
        return when {
            id != lhs.id -> false
            name != lhs.name -> false
            thumbnailIconUrl != lhs.thumbnailIconUrl -> false
            thumbnailIconRes != lhs.thumbnailIconRes -> false
            // Item lists are equal only when every ThemeItem matches, progress and isVip included.
            children != lhs.children -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + name.hashCode()
        result = 31 * result + thumbnailIconUrl.hashCode()
        result = 31 * result + thumbnailIconRes
        result = 31 * result + children.hashCode()
        return result
    }
}
