/*
 * Describes one recorded change to an art component, identified by tag, class and hash, with from
 * and to values for property changes and a parent and index otherwise.
 */
package app.art

import app.monitor.Logger

class OperationItem(
    var componentTag: String,
    var componentClass: Class<out ArtComponent>,
    val componentHash: Int,
    val type: Int,
    val parentTag: String?,
    var index: Int?,
    var key: String?,
    var from: Any?,
    var to: Any?
) {

    override fun toString(): String {
        val sb = StringBuilder().append("OperationItem(")
            .append("hash: ${hashCode()}, ")
            .append("type=${type.operationType}, ")
            .append("artComponent=${componentTag}")
        // Property items print key and values; others print only the index.
        if (type == TYPE_PROPERTY) {
            sb.append(", key=$key")
                .append(", from=$from")
                .append(", to=$to")
        } else {
            sb.append(", index=$index")
        }
        return sb.append(')')
            .toString()
    }

    companion object {
        const val TYPE_PROPERTY = 3

        fun dumpStack(item: OperationItem) {
            val currentStacks = Thread.currentThread().stackTrace
            // Skips the first five frames and keeps up to ten, formatted by StackTraceFormatter.
            currentStacks.drop(5)
                .take(10).joinToString(prefix = "\n", separator = "\n", transform = StackTraceFormatter)
        }

        fun cloneValue(value: Any?): Any? {
            // Arrays are cloned so later in-place writes to the caller's array do not change the
            // recorded value; Array clones are shallow, and other values are kept by reference.
            return when (value) {
                is FloatArray -> value.clone()
                is IntArray -> value.clone()
                is Array<*> -> value.clone()
                else -> value
            }
        }

        fun create(component: ArtComponent, key: String, from: Any?, to: Any?): OperationItem {
            // Property items carry no parent tag or index.
            return OperationItem(
                component.tag,
                component.javaClass,
                component.hashCode(),
                OperationItem.TYPE_PROPERTY,
                null,
                null,
                key,
                cloneValue(from),
                cloneValue(to)
            ).also {
                if (Logger.enabled) {
                    dumpStack(it)
                }
            }
        }
    }
}
