package storage;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

/**
 * Room's implementation of MainDao on table subscribe_record.
 */
public final class MainDao_Impl implements MainDao {
    private static final String SELECT_BY_TYPE = "SELECT * FROM subscribe_record WHERE type = ?";

    private final RoomDatabase __db;

    private final EntityInsertionAdapter<SubscribeRecord> __insertionAdapterOfSubscribeRecord;

    public MainDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSubscribeRecord = new EntityInsertionAdapter<SubscribeRecord>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `subscribe_record` (`type`,`total_count`,`today_count`,`last_time`) VALUES (?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, final SubscribeRecord entity) {
                statement.bindLong(1, entity.getType());
                statement.bindLong(2, entity.getCount());
                statement.bindLong(3, entity.getDayCount());
                statement.bindLong(4, entity.getTime());
            }
        };
    }

    @Override
    public void save(final SubscribeRecord record) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfSubscribeRecord.insert(record);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public SubscribeRecord getByType(final int type) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(SELECT_BY_TYPE, 1);
        _statement.bindLong(1, type);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfTotalCount = CursorUtil.getColumnIndexOrThrow(_cursor, "total_count");
            final int _cursorIndexOfTodayCount = CursorUtil.getColumnIndexOrThrow(_cursor, "today_count");
            final int _cursorIndexOfLastTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_time");
            final SubscribeRecord _result;
            if (_cursor.moveToFirst()) {
                _result = new SubscribeRecord();
                _result.setType(_cursor.getInt(_cursorIndexOfType));
                _result.setCount(_cursor.getInt(_cursorIndexOfTotalCount));
                _result.setDayCount(_cursor.getInt(_cursorIndexOfTodayCount));
                _result.setTime(_cursor.getLong(_cursorIndexOfLastTime));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public SubscribeRecord findByType(final int type) {
        return getByType(type);
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
