package request

import java.io.Serializable

/**
 * An order to verify.
 */
data class PurchaseRequest(
    val orderId: String,
    val token: String,
    val productId: String,
    val packageName: String
) : Serializable
