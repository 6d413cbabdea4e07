/*
 * Tracks usage per type in SubscribeRecord rows, keeping a total count and a per-day count in the
 * database and mirroring them in the countRecords cache. recordCount updates and saves on
 * AppExecutor. getCount reads only the cache and resets a stale day to zero. preloadCount loads a
 * record into the cache synchronously. getCount returns 0 for a type until recordCount or
 * preloadCount has put it in the cache.
 */
package app.stats

import app.common.DateFormatter
import app.common.LogUtils
import com.base.lib.utils.db.MainDatabase
import storage.SubscribeRecord
import executor.AppExecutor
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.FutureTask

object UsageCounter {

    var countRecords: MutableMap<Int, SubscribeRecord> = ConcurrentHashMap()

    @JvmStatic
    fun recordCount(type: Int) {
        AppExecutor.runAsync(1) {
            val db = MainDatabase.getInstance().eventDao()
            // A type with no row starts from a fresh record whose type is set here.
            val record = db.findByType(type) ?: SubscribeRecord().apply {
                this.type = type
            }

            record.count ++
            if (DateFormatter.isToday(record.time)) {
                record.dayCount ++
                record.time = System.currentTimeMillis()
            } else {
                record.dayCount = 1
                record.time = System.currentTimeMillis()
            }

            db.save(record)
            //替换存储
            countRecords[type] = record
            LogUtils.log("RecordCount", "count tpe: $type")
        }
    }

    @JvmStatic
    fun getCount(type: Int): Int {
        val record = countRecords[type]
        if (record == null) {
            return 0
        }
        // A cached record from an earlier day is reset in place to dayCount 0 and saved
        // asynchronously, so the first read on a new day returns 0.
        if (DateFormatter.isToday(record.time).not()) {
            record.dayCount = 0
            record.time = System.currentTimeMillis()
            countRecords[type] = record
            AppExecutor.runAsync(1) {
                //异步存储
                val db = MainDatabase.getInstance().eventDao()
                db.save(record)
            }
        } else {
            countRecords[type] = record
        }
        // The record was put back in the map just above, so this lookup is not null.
        return countRecords[type]!!.dayCount
    }

    @JvmStatic
    fun preloadCount(type: Int) {
        // 在线程池中读取记录，并等待结果写入缓存
        val task = FutureTask { MainDatabase.getInstance().eventDao().findByType(type) }
        AppExecutor.runAsync(task)
        // Blocks the calling thread until the preload task has finished. A type never counted
        // has no record and stays out of the cache.
        task.get()?.let { countRecords[type] = it }
    }
}
