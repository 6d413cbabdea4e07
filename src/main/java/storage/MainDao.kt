package storage

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/** Reads and writes the usage counters of main_db (implementation: MainDao_Impl). */
@Dao
interface MainDao {
    @Query("SELECT * FROM subscribe_record WHERE type = :type")
    fun findByType(type: Int): SubscribeRecord?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun save(record: SubscribeRecord)
}
