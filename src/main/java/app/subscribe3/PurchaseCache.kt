/*
 * Holds shared in-memory lists of products and purchases in copy-on-write lists, so iteration sees
 * a stable snapshot while another thread replaces the contents.
 */
package app.subscribe3

import app.common.LogUtils
import com.android.billingclient.api.Purchase
import subscription.ProductInfo
import java.util.concurrent.CopyOnWriteArrayList

internal object PurchaseCache {
    @JvmField
    val skuCache = CopyOnWriteArrayList<ProductInfo>()
    @JvmField
    val purchaseCache = CopyOnWriteArrayList<Purchase>()

    @JvmStatic
    fun updatePurchaseCache(list: List<Purchase>?) {
        // A null list leaves the cache as it was, while an empty list clears it.
        if (list == null) return
        purchaseCache.clear()
        purchaseCache.addAll(list)
        if (LogUtils.enabled) {
            var its = ""
            for (purchase in purchaseCache) {
                its += purchase
            }
            LogUtils.log("app_sub", "更新缓存的购买信息，${its}")
        }
    }
}
