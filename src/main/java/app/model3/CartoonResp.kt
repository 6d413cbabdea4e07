/*
 * Serializable response with URL, body mask and request id; only resultUrl is public.
 */
package app.model3

import java.io.Serializable

data class CartoonResp(
    private var result_url: String?,
    private var bodymask: String?,
    private var request_id: String
) : Serializable {
    val resultUrl: String?
        get() = result_url
}
