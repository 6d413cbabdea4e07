/*
 * Saves one storage.SubscribeRecord through the database's eventDao when invoked, on the calling
 * thread.
 */
package stats

import com.base.lib.utils.db.MainDatabase
import storage.SubscribeRecord

/**
 * 保存事件
 */
internal class SaveEventJob(private val event: SubscribeRecord): () -> Unit {
    override fun invoke() {
        MainDatabase.getInstance().eventDao().save(event)
    }
}
