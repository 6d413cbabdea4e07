package request

import java.io.Serializable

/**
 * A subscription whose status is asked.
 */
data class PurchaseQuery(
    val token: String,
    val productId: String,
    val packageName: String
) : Serializable
