package storage

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One usage counter of main_db: how often a thing of this type (PromptType value) happened in
 * total and on the day of lastTime.
 */
@Entity(tableName = "subscribe_record")
class SubscribeRecord {
    @PrimaryKey
    @ColumnInfo(name = "type")
    var type: Int = 0

    @ColumnInfo(name = "total_count")
    var totalCount: Int = 0

    @ColumnInfo(name = "today_count")
    var todayCount: Int = 0

    /** When the counter last changed, in milliseconds. */
    @ColumnInfo(name = "last_time")
    var lastTime: Long = 0

    // The names other callers use for the same three values.
    var count: Int
        get() = totalCount
        set(value) { totalCount = value }

    var dayCount: Int
        get() = todayCount
        set(value) { todayCount = value }

    var dailyCount: Int
        get() = todayCount
        set(value) { todayCount = value }

    var time: Long
        get() = lastTime
        set(value) { lastTime = value }

    override fun toString(): String =
        "SubscribeRecord(type=$type, totalCount=$totalCount, todayCount=$todayCount, lastTime=$lastTime)"
}
