/*
 * Room entity for the local_resource table: one row per caller-supplied resourceId, holding a
 * download path, a storage path and a type string.
 */
package app.localresource

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "local_resource")
class LocalResource(
    @JvmField
    @ColumnInfo
    @PrimaryKey(autoGenerate = false)
    var resourceId: Long = 0,
    @JvmField
    @ColumnInfo(name = "download_path")
    var downloadPath: String = "",
    @JvmField
    @ColumnInfo(name = "storage_path")
    var storagePath: String = "",
    @JvmField
    @ColumnInfo(name = "type")
    var type: String = ""
)
