/*
 * It deletes the local-store entries whose resource id equals the receiver.
 */
package app.resource

fun Int.hasResource() {
    ResourceUtils.localResourcesLazy.value.deleteByResourceId(this)
}
