package buytype

/** Hears when the buy type of this install has been identified (AppsFlyer conversion data). */
interface BuyTypeListener {
    fun reportBuyTypeTime()
}
