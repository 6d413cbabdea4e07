package app.stats

import com.base.lib.utils.db.MainDatabase
import records.EventRecord

/**
 * Same save as EventStoreTask, run on the invoking thread.
 */
class EventStoreAltTask(private val event: EventRecord) : () -> Unit {
    override fun invoke() {
        MainDatabase.getInstance().eventDao().save(event)
    }
}
