/*
 * Serializable theme group holding an id, a name and a mutable item list.
 */
package app.theme

import java.io.Serializable

data class HomeThemeBean(
    val id: Int,
    val name: String,
    var items: ArrayList<HomeThemeItem>? = ArrayList()
): Serializable {
}
