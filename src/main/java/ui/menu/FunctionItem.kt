/*
 * Menu item whose equality and hash use only title, so items differing just in icon or isSetting
 * compare equal.
 */
package ui.menu

data class FunctionItem(
    var title: String,
    var icon: Int,
    var isSetting: Boolean
) {
    override fun equals(o: Any?): Boolean {
        return if (o is FunctionItem) {
            title == o.title
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return title.hashCode()
    }
}
