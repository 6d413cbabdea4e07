/*
 * Keeps the list of recorded property changes, merging runs of edits to the same key.
 */
package app.art

import android.graphics.Bitmap
import java.util.LinkedList

class OperationHistory(private val context: ArtContext) {
    var recording = false
    val operations: LinkedList<OperationItem> = LinkedList()
    private val canCombine: MutableMap<Class<out ArtComponent>, String?> = mutableMapOf()

    /**
     * Ignored while not recording or when either value is a Bitmap.
     */
    fun record(operation: OperationItem) {
        if (!recording) return
        if (operation.from is Bitmap || operation.to is Bitmap) return
        val lastElement = operations.lastOrNull()

        if (lastElement == null) {
            operations.addLast(operation)
            operation.toString()
        } else {
            //比较上一个记录，如果属性一样，则合并
            if (lastElement.componentTag == operation.componentTag &&
                lastElement.type == OperationItem.TYPE_PROPERTY &&
                operation.type == OperationItem.TYPE_PROPERTY &&
                lastElement.key == operation.key
            ) {
                // Consecutive property changes with the same component tag and key collapse into
                // one: 10→20 then 20→35 becomes a single item from 10 to 35, keeping the first
                // from.
                lastElement.to = operation.to
                lastElement.toString()
            } else {
                operations.addLast(operation)
                operation.toString()
            }
        }
    }
}
