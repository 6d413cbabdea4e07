/*
 * Pairs an optional ErrorResult with an optional payload of type T, both defaulting to null.
 */
package app.themestore.model

import java.io.Serializable

class BaseResp<T>(
    private val errorResult: ErrorResult? = null,
    private val data: T? = null
) : Serializable {

    fun getData(): T? = data

    fun getErrorResult(): ErrorResult? = errorResult

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The check ignores T, so responses built with different type arguments still match when
        // both fields are equal, such as two with everything null.
        if (other !is BaseResp<*>) return false

        if (errorResult != other.errorResult) return false
        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        var result = errorResult?.hashCode() ?: 0
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BaseResp(errorResult=$errorResult, data=$data)"
    }


}
