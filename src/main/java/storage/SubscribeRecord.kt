package storage

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One usage counter of main_db: how often a thing of this type (PromptType value) happened in
 * total and on the day it last changed.
 */
@Entity(tableName = "subscribe_record")
class SubscribeRecord {
    @PrimaryKey
    @ColumnInfo(name = "type")
    var type: Int = 0

    @ColumnInfo(name = "total_count")
    var count: Int = 0

    @ColumnInfo(name = "today_count")
    var dayCount: Int = 0

    /** When the counter last changed, in milliseconds. */
    @ColumnInfo(name = "last_time")
    var time: Long = 0

    override fun toString(): String =
        "SubscribeRecord(type=$type, count=$count, dayCount=$dayCount, time=$time)"
}
