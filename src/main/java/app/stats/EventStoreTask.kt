/*
 * Saves one EventRecord through the main database's event DAO when invoked, on the invoking
 * thread.
 */
package app.stats

import com.base.lib.utils.db.MainDatabase
import records.EventRecord

class EventStoreTask(private val event: EventRecord) : () -> Unit {
    override fun invoke() {
            MainDatabase.getInstance().eventDao()
                .save(event)
    }
}
