/*
 * Serializable pairing of a page header with a page id that defaults to "0".
 */
package app.theme.request

import java.io.Serializable
import pagehead.PageHeader

data class ThemeRequest(
    val pHead: PageHeader,
    val pageId: String = "0"
) : Serializable {
    override fun toString(): String = "ReqThemeModule(pHead=$pHead, pageId=$pageId)"
}
