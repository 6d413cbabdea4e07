package app.themestore

import java.io.Serializable

/**
 * Two groups are equal only when id, name and every category match in order. hashCode mixes the
 * same three fields, so equal groups hash alike.
 */
class ThemeGroup(private val id: Int, private val name: String,
                 val children: ArrayList<ThemeCategory>): Serializable {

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
        if (other !is ThemeGroup) {
            return false
        }

        // Cast to the appropriate type.
        val lhs: ThemeGroup = other

        // Check each field.
        return when {
            id != lhs.id -> false
            name != lhs.name -> false
            // List equality compares categories element by element through ThemeCategory.equals.
            children != lhs.children -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + name.hashCode()
        result = 31 * result + children.hashCode()
        return result
    }
}
