/*
 * Wraps a server reply as a success value, a generic data payload and an optional ApiError, each
 * bound by Gson to its JSON key. equals and hashCode both use all three fields.
 */
package api.response

import com.google.gson.annotations.SerializedName

class ApiResponse<T>(
    success: Int?,
    data: T?,
    errorResult: ApiError?
) : java.io.Serializable {
    @SerializedName("success")
    val success: Int? = success

    // Starts out null; only filled in when the response is deserialized
    @SerializedName("data")
    val data: T? = null

    @SerializedName("errorResult")
    private var errorResult: ApiError? = errorResult

    override fun toString(): String {
        val builder = StringBuilder()
        builder.append("data:").append(data)
            .append(",success:").append(success)
            .append(",errorResult:").append(errorResult);

        return builder.toString()
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is ApiResponse<*>) return false

        val apiResponse = o
        if (success != apiResponse.success) return false
        if (data != apiResponse.data) return false
        // errorResult is compared with ApiError's equals, which ApiError does not override, so two
        // responses match here only when they hold the same error instance or both hold none.
        return if (errorResult != apiResponse.errorResult) false else true
    }

    /**
     * Null fields hash as 0, so success 1 with no data and no error gives 1, then 31, then 961.
     */
    override fun hashCode(): Int {
        var result = (success ?: 0).hashCode()
        result = 31 * result + (data ?: 0).hashCode()
        result = 31 * result + (errorResult ?: 0).hashCode()
        return result
    }
}
