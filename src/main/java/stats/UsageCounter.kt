/*
 * Counts how often each usage type occurs, both in total and per day, keeping records in the
 * database and caching them in countsByType. recordUsage updates and saves the record on executor
 * 1. loadCount fills the cache from the database and blocks until the read ends. getUsageCount
 * answers from the cache alone and resets a count left over from an earlier day.
 */
package stats

import app.common.DateUtils
import app.common.LogUtils
import com.base.lib.utils.db.MainDatabase
import executor.AppExecutor
import executor.Tasks
import executor.TypedCallable
import usage.SubscribeRecord
import java.util.Collections

/**
 * 每天的使用封装
 */
object UsageCounter {

    @JvmField
    var countsByType: MutableMap<Int, SubscribeRecord> = Collections.synchronizedMap(mutableMapOf<Int, SubscribeRecord>())

    @JvmStatic
    fun recordUsage(type: Int) {
        AppExecutor.execute(1) {

            val db = MainDatabase.instance()
                .mainDao()

            var record = db.getByType(type)

            if (record == null) {
                record = SubscribeRecord().apply {
                    this.type = type
                }
            }

            // 总记录
            record.totalCount += 1

            // 日记录
            if (DateUtils.isToday(record.lastTime)) {
                record.todayCount += 1
                record.lastTime = System.currentTimeMillis()
            } else {
                record.todayCount = 1
                record.lastTime = System.currentTimeMillis()
            }
            // At this point a record last used yesterday with todayCount 5 holds todayCount 1, one
            // last used earlier today holds 6, and in both cases lastTime is now.
            db.save(record)
            countsByType[type] = record
            LogUtils.log("RecordCount", "count tpe: $type")
        }
    }

    /**
     * 查询每天使用的数量
     */
    @JvmStatic
    fun getUsageCount(type: Int): Int {
        // A type that was never loaded or recorded reports 0 without reading the database.
        val rec = countsByType[type] ?: return 0

        if (!DateUtils.isToday(rec.lastTime)) {
            // 上次不是今天 → count置0
            rec.todayCount = 0
            rec.lastTime = System.currentTimeMillis()
            countsByType[type] = rec
            // The reset is written back in the background, so the caller gets 0 without waiting
            // for the save.
            AppExecutor.execute(1) {
                val db = MainDatabase.instance()
                    .mainDao()
                db.save(rec)
            }
        } else {
            countsByType[type] = rec
        }

        return countsByType[type]!!.todayCount
    }

    @JvmStatic
    fun loadCount(type: Int) {

        val future = Tasks.TypedFutureTask(TypedCallable(1) {

            MainDatabase.instance()
                .mainDao()
                .getByType(type)
        })
        AppExecutor.threadPool.execute(future)

        // future.get() blocks the calling thread until the query on the pool finishes.
        countsByType[type] = future.get()
    }
}
