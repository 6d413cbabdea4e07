/*
 * Pairs an optional resource id with an optional age value.
 */
package app.resource2

data class TimeMachineResource(
    var resourceId: String? = null,
    var age: Int? = null
)
