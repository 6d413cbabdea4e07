/*
 * Serializable response exposing only its nullable result URL publicly.
 */
package app.model3

import java.io.Serializable

data class AgeModifyResp(
    private var result_url: String?,
    private var request_id: String
) : Serializable {
    val resultUrl: String?
        get() = result_url
}
