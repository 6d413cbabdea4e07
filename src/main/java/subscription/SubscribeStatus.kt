/*
 * Enumerates subscription states, each paired with a short lowercase string code.
 */
package subscription

enum class SubscribeStatus(private val status: String) {
    Origin("origin"),
    NotInSubscribe("no_sub"),
    InSubscribe("in_sub"),
    NoConFirmInSubscribe("no_confirm"),
    FreeInSubscribe("free_in_sub"),
    FreeInSubscribeWithLock("free_in_sub_lock")
}
