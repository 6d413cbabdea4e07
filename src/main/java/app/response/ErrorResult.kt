/*
 * Optional error code and message carried in BaseResp.errorResult.
 */
package app.response

import java.io.Serializable

data class ErrorResult(
    val errorCode: String? = null,
    val errorMsg: String? = null
) : Serializable
