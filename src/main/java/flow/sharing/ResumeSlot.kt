/*
 * Slot holding one pending queue index and a continuation; offerSlot claims it and takeSlots
 * clears it.
 */
package flow.sharing

import kotlin.coroutines.Continuation

class ResumeSlot : SlotBase<SubscribeCloseClick<*>>() {
    @JvmField
    var pendingIndex = -1L

    @JvmField
    var continuation: Continuation<Unit>? = null

    /**
     * A free slot (pendingIndex -1) records the queue index and lowers limit to it: index 5 with
     * limit 8 gives limit 5.
     */
    override fun offerSlot(sq: SubscribeCloseClick<*>): Boolean {
        if (pendingIndex >= 0) return false // not free
        val index = sq.index
        if (index < sq.limit) sq.limit = index
        pendingIndex = index
        return true
    }

    override fun takeSlots(sq: SubscribeCloseClick<*>): Array<Continuation<Unit>?> {
        val index = pendingIndex
        pendingIndex = -1L
        continuation = null
        // Resetting before collecting leaves the slot free again for the next offerSlot.
        return sq.collectSlots(index)
    }
}
