/*
 * Serializable request data that holds a RequestHead and a page id, which defaults to "0".
 */
package app.theme2

import request.RequestHead
import java.io.Serializable

internal data class ReqThemeModule(
    private val pHead: RequestHead,
    val pageId: String="0",
) : Serializable {

    fun getHead(): RequestHead = pHead
}
