/*
 * Holds a status value and a count of status days, both 0 until Gson fills them from JSON;
 * toString prints status:X,statusDays:Y.
 */
package api.response

import com.google.gson.annotations.SerializedName

class StatusInfo : java.io.Serializable {
    @SerializedName("status")
    val status: Int = 0

    @SerializedName("statusDays")
    private var statusDays: Int = 0

    override fun toString(): String {
        val builder = StringBuilder()
        builder.append("status:").append(status)
            .append(",statusDays:").append(statusDays)

        return builder.toString()
    }
}
