/*
 * Collector whose emit throws NullPointerException for every value.
 */
package flow.sharing

import kotlinx.coroutines.flow.FlowCollector

class NopCollector : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        throw NullPointerException()
    }
}
