/*
 * Defines the SQLite schema for statistics records: a single statistics_table in statistics.db at
 * schema version 2, with a step that brings version 1 databases up to date.
 */
package app.statistics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

public class StatisticsDbHelper extends SQLiteOpenHelper {
    public StatisticsDbHelper(@Nullable Context context) {
        super(context, "statistics.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS statistics_table(_id VARCHAR(100) PRIMARY KEY,status INTEGER,protocol INTEGER,json text,timestamp VARCHAR(100))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 tables lack the status column, so existing rows get 0, the same default that
        // new records start with.
        if (oldVersion == 1) {
            db.execSQL("alter table statistics_table add column status INTEGER default 0");
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // no-op
    }
}
