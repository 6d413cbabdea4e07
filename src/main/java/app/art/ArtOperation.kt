/*
 * Describes one recorded change to the component tree: a component added (type 1), removed (type
 * 2) or given a new parameter value (type 3). The component is named by tag and class, so the
 * record does not hold the component itself. Parameter changes come from create, which copies
 * array values first. Adds and removes use the secondary constructor, which also stores a parent
 * tag. toString shows key and values for type 3 and the index for every other type.
 */
package app.art

import app.common.LogUtils

class ArtOperation(
    @JvmField var artComponent: String,
    @JvmField var componentClass: Class<out ArtComponent>?,
    @JvmField val type: Int,
    @JvmField var index: Int?,
    @JvmField var key: String?,
    @JvmField var from: Any?,
    @JvmField var to: Any?,
) {
    /**
     * Set by the secondary constructor; operations built by create leave it null.
     */
    @JvmField
    var parentTag: String? = null

    /**
     * The form the canvas, its layers and mixtures record adds and removals with: the component's
     * tag, class and parent, and its index there.
     */
    constructor(
        objTag: String,
        objClass: Class<out ArtComponent>,
        objHashCode: Int,
        operationType: Int,
        parentTag: String?,
        indexInParent: Int?,
        paramKey: String?,
        value: Any?,
        from: Any?,
        to: Any?,
    ) : this(objTag, objClass, operationType, indexInParent, paramKey, from ?: value, to) {
        // The delegation above stores from, or value when from is null, as the recorded from.
        this.parentTag = parentTag
    }

    override fun toString(): String = buildString {
        append("OperationItem(")
        append("hash: ").append(hashCode())
        append(", ")
        append("type=").append(typeName(type))
        append(", ")
        append("artComponent=").append(artComponent)
        // Type 3 records a parameter change with its key and values
        when (type) {
            3 -> {
                append(", ")
                append("key=").append(key)
                append(", ")
                append("from=").append(from)
                append(", ")
                append("to=").append(to)
            }
            else -> {
                append(", ")
                append("index=").append(index)
            }
        }
        append(")")
    }

    companion object {
        /**
         * Copies the from and to values before storing them, so later writes to the caller's
         * arrays leave the recorded values unchanged. The operation is printed to the log only
         * while LogUtils is enabled.
         */
        fun create(artComponent: ArtComponent, key: String?, from: Any?, to: Any?): ArtOperation {
            val item = ArtOperation(
                artComponent = artComponent.tag,
                componentClass = artComponent::class.java,
                type = 3,
                index = null,
                key = key,
                from = cloneValue(from),
                to = cloneValue(to),
            )
            if (LogUtils.enabled) {
                logOperation(item)
            }
            return item
        }

        /** 1 adds a component, 2 removes it, 3 changes one of its parameters. */
        fun typeName(type: Int): String = when (type) {
            1 -> "ADD"
            2 -> "REMOVE"
            3 -> "SET"
            else -> type.toString()
        }

        /**
         * Only int, float and object arrays are copied, and an object array only one level deep;
         * every other value is kept by reference.
         */
        private fun cloneValue(value: Any?): Any? = when (value) {
            is IntArray -> value.copyOf()
            is FloatArray -> value.copyOf()
            is Array<*> -> value.copyOf()
            else -> value
        }

        /**
         * Builds the call chain for a logged operation: it skips the first five stack frames and
         * keeps the next ten as class and method pairs, one per line.
         */
        fun logOperation(item: ArtOperation) {
            val stackTrace = Thread.currentThread().stackTrace
            val stackTraceString = stackTrace
                .drop(5)
                .take(10)
                .joinToString(
                    separator = "\n",
                    prefix = "\n",
                ) { "${it.className}：${it.methodName}" }
        }
    }
}
