/*
 * Room DAO over local_resource that reads every row, inserts or overwrites a row by id, and
 * deletes one row by id.
 */
package app.localresource

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface LocalResourceDao {
    @Query("SELECT * FROM local_resource")
    fun getAll(): List<LocalResource>

    /**
     * With REPLACE, inserting an existing resourceId overwrites that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(resource: LocalResource): Long

    @Query("DELETE FROM local_resource WHERE resourceId= :resourceId")
    fun deleteByResourceId(resourceId: Int)
}
