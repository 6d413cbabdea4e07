package request

import java.io.Serializable

/**
 * A subscription-server request: the call's data and who asks.
 */
data class ApiRequest<T>(
    val data: T,
    val header: AppRequestInfo
) : Serializable
