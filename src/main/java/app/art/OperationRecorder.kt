/*
 * Keeps the list of recorded operations while enabled and folds consecutive changes to one
 * parameter into a single operation.
 */
package app.art

import android.graphics.Bitmap
import java.util.LinkedList

class OperationRecorder(
    artSession: ArtSession,
) {
    private val saveStates = mutableMapOf<String, Any>(
    )

    val operations = LinkedList<ArtOperation>()

    var enabled = false

    /**
     * Operations carrying a bitmap are not kept. A SET right after a SET on the same component and
     * key only moves the earlier one's to, so a slider moved 10, 20, 30 leaves one operation from
     * 10 to 30.
     */
    fun logOperation(item: ArtOperation) {
        if (enabled) {
            if (item.from is Bitmap || item.to is Bitmap) return
            val last = operations.lastOrNull()
            if (last != null) {
                if (last.artComponent == item.artComponent &&
                    last.type == item.type &&
                    last.type == 3 &&
                    last.key == item.key
                ) {
                    last.to = item.to
                } else {
                    operations.addLast(item)
                }
            } else {
                operations.addLast(item)
            }
        }
    }
}
