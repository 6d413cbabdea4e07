package app.response

import java.io.Serializable

/**
 * 通用响应
 * @property errorResult ErrorResult?
 * @property data T?
 */
data class BaseResp<T>(
    val errorResult: ErrorResult? = null,
    val data: T? = null
) : Serializable
