/*
 * Holds an error code and optional message that Gson maps to the JSON keys code and message;
 * toString renders code:X,message:Y and prints null for a missing message.
 */
package api.response

import com.google.gson.annotations.SerializedName

class ApiError(code: String, message: String?) : java.io.Serializable {
    @SerializedName("code")
    private var code: String? = code

    @SerializedName("message")
    private var message: String? = message

    override fun toString(): String {
        val builder = StringBuilder()
        builder.append("code:").append(code)
            .append(",message:").append(message)

        return builder.toString()
    }
}
