/*
 * Saves one SubscribeRecord through the main database's event DAO when invoked, on the invoking
 * thread.
 */
package app.stats

import com.base.lib.utils.db.MainDatabase
import storage.SubscribeRecord

class EventStoreAltTask(private val event: SubscribeRecord) : () -> Unit {
    override fun invoke() {
        MainDatabase.getInstance().eventDao().save(event)
    }
}
