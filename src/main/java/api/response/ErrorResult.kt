/*
 * Holds an error code and an optional message under the JSON keys code and message; both are
 * private, so toString, as in "code:E1,message:null", is how code reads them.
 */
package api.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ErrorResult(
    @SerializedName("code")
    private var code: String,
    @SerializedName("message")
    private var message: String?
) : Serializable {
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("code:").append(code).append(",")
        sb.append("message:").append(message)
        return sb.toString()
    }

}
