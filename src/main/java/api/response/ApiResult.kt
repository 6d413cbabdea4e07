/*
 * Gson-serializable response envelope with a success flag, a typed payload and an optional
 * ErrorResult, mapped to the JSON keys success, data and errorResult; errorResult is private, so
 * only toString shows it.
 */
package api.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ApiResult<T>(success: Int?, data: T?, code: ErrorResult?) : Serializable {

	@SerializedName("success")
	val success: Int? = success

	@SerializedName("data")
	val data: T? = data

	@SerializedName("errorResult")
	private var errorResult: ErrorResult? = code

	override fun toString(): String {
		val sb = StringBuilder()
		sb.append("data:").append(data).append(",")
		sb.append("success:").append(success).append(",")
		sb.append("errorResult:").append(errorResult)
		return sb.toString()
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is ApiResult<*>) return false

		if (success != other.success) return false
		if (data != other.data) return false
		// ErrorResult defines no equals, so this compares errorResult by reference, and two
		// results holding separately parsed but identical errors are unequal.
		if (errorResult != other.errorResult) return false

		return true
	}

	override fun hashCode(): Int {
		var result = success?.hashCode() ?: 0
		result = 31 * result + (data?.hashCode() ?: 0)
		result = 31 * result + (errorResult?.hashCode() ?: 0)
		return result
	}
}
