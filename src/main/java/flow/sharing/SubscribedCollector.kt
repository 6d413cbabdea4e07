package flow.sharing

import kotlinx.coroutines.flow.FlowCollector

/**
 * Any call throws NullPointerException, so nothing may be collected into this.
 */
class SubscribedCollector<T> : FlowCollector<T> {
    // no downstream collector is attached, so both calls always fail
    suspend fun onSubscription() {
        throw NullPointerException()
    }

    override suspend fun emit(value: T) {
        throw NullPointerException()
    }
}
