/*
 * Implements LocalResourceDao on Room for the local_resource table. Inserts go through an INSERT
 * OR REPLACE adapter, getAll reads every row back into LocalResource objects, and deletes by
 * resourceId go through one shared prepared statement. The constructor builds these helpers once
 * per database instance. insert and deleteByResourceId each run in their own transaction, while
 * getAll reads without one. Each of the three public methods first asserts that it is not running
 * inside a suspending transaction.
 */
package app.localresource;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class LocalResourceDaoImpl implements LocalResourceDao {
    public final RoomDatabase __db;
    /**
     * Turns one LocalResource into one row by binding its four fields to the four placeholders of
     * the INSERT statement.
     */
    public final EntityInsertionAdapter<LocalResource> __insertionAdapterOfLocalResource;
    /**
     * Compiled once and reused by every delete call; each acquire must be matched by a release so
     * that later calls can reuse the statement.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteByResourceId;
    
    public LocalResourceDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfLocalResource = new EntityInsertionAdapter<LocalResource>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means that a row hitting a uniqueness constraint in the table removes
                // the old row instead of failing, so repeated inserts of the same key leave only
                // the latest values.
                return "INSERT OR REPLACE INTO `local_resource` (`resourceId`,`download_path`,`storage_path`,`type`) VALUES (?,?,?,?)";
            }
            
            @Override
            public void bind(final SupportSQLiteStatement supportSQLiteStatement, final LocalResource localResource) {
                // Bind indexes are 1-based and follow the column order in createQuery: 1
                // resourceId, 2 download_path, 3 storage_path, 4 type.
                supportSQLiteStatement.bindLong(1, localResource.resourceId);
                // A null string is bound as SQL NULL through bindNull rather than passed to
                // bindString; the same check repeats for placeholders 3 and 4.
                if (localResource.downloadPath == null) {
                    supportSQLiteStatement.bindNull(2);
                }
                else {
                    supportSQLiteStatement.bindString(2, localResource.downloadPath);
                }
                if (localResource.storagePath == null) {
                    supportSQLiteStatement.bindNull(3);
                }
                else {
                    supportSQLiteStatement.bindString(3, localResource.storagePath);
                }
                if (localResource.type == null) {
                    supportSQLiteStatement.bindNull(4);
                }
                else {
                    supportSQLiteStatement.bindString(4, localResource.type);
                }
            }
        };
        // The delete adapter is created but never stored.
        new EntityDeletionOrUpdateAdapter<LocalResource>(__db) {
            @Override
            public void bind(final SupportSQLiteStatement supportSQLiteStatement, final LocalResource localResource) {
                supportSQLiteStatement.bindLong(1, localResource.resourceId);
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `local_resource` WHERE `resourceId` = ?";
            }
        };
        this.__preparedStmtOfDeleteByResourceId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes the same rows as a resourceId match on local_resource; the single
                // placeholder is bound per call in deleteByResourceId.
                return "DELETE FROM local_resource WHERE resourceId= ?";
            }
        };
    }
    
    @Override
    public long insert(final LocalResource localResource) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Returns the row id that SQLite reports for the inserted row, and callers receive it
            // unchanged.
            final long insertAndReturnId = this.__insertionAdapterOfLocalResource.insertAndReturnId(localResource);
            // If the insert throws, this line is skipped and endTransaction below rolls the
            // transaction back, so no partial write is committed.
            this.__db.setTransactionSuccessful();
            return insertAndReturnId;
        }
        finally {
            this.__db.endTransaction();
        }
    }
    
    @Override
    public List<LocalResource> getAll() {
        // The 0 means the query has no bind arguments; the pooled query object is handed back in
        // the finally block.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM local_resource", 0);
        this.__db.assertNotSuspendingTransaction();
        final Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            // Column positions are resolved once by name before the loop; if any column is
            // missing, this throws before any row is read.
            final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "resourceId");
            final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "download_path");
            final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "storage_path");
            final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "type");
            // Capacity comes from the cursor's row count; an empty table yields an empty list, not
            // null.
            final ArrayList list = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                // The constructor values are placeholders, and every field is overwritten from the
                // current row before the object is added.
                final LocalResource resource = new LocalResource(0L, "", "", "");
                resource.resourceId = query.getLong(columnIndexOrThrow);
                final String downloadPath = query.getString(columnIndexOrThrow2);
                resource.downloadPath = downloadPath;
                final String storagePath = query.getString(columnIndexOrThrow3);
                resource.storagePath = storagePath;
                final String type = query.getString(columnIndexOrThrow4);
                resource.type = type;
                list.add(resource);
            }
            return (List<LocalResource>)list;
        }
        finally {
            // Closing the cursor and releasing the query both run even when reading a row throws.
            query.close();
            acquire.release();
        }
    }
    
    @Override
    public void deleteByResourceId(final int resourceId) {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement acquire = this.__preparedStmtOfDeleteByResourceId.acquire();
        // The int id is widened to long for binding; for example, 7 is bound as 7L.
        acquire.bindLong(1, resourceId);
        this.__db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        }
        finally {
            this.__db.endTransaction();
            // Returning the statement after endTransaction, inside finally, makes it reusable even
            // when the delete or the commit fails.
            this.__preparedStmtOfDeleteByResourceId.release(acquire);
        }
    }
}
