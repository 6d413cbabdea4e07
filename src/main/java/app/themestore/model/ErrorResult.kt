/*
 * Carries an optional error code and message, both strings, with equality and hashing over the
 * pair.
 */
package app.themestore.model

import java.io.Serializable

class ErrorResult : Serializable {
    private val errorCode: String? = null
    private val errorMsg: String? = null

    fun getErrorCode(): String? {
        return errorCode
    }

    fun getErrorMsg(): String? {
        return errorMsg
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ErrorResult) return false

        // Codes compare as plain strings, so "1" and "01" count as different codes here.
        if (errorCode != other.errorCode) return false
        if (errorMsg != other.errorMsg) return false

        return true
    }

    /**
     * With errorCode "E" and no message, the hash is 31 * "E".hashCode() = 31 * 69 = 2139.
     */
    override fun hashCode(): Int {
        var result = errorCode?.hashCode() ?: 0
        result = 31 * result + (errorMsg?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ErrorResult(errorCode=$errorCode, errorMsg=$errorMsg)"
    }
}
