/*
 * Generic serializable wrapper exposing error code and message read-only, plus nullable data.
 */
package app.model3

import java.io.Serializable

data class CommonResp<T>(
    private val error_code: Int? = null,
    private val error_message: String? = null,
    val data: T? = null
):Serializable{
    val errorCode: Int?
        get() = error_code
    val errorMessage: String?
        get() = error_message
}
