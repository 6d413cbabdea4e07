/*
 * A ContentProvider that exposes the statistics_table of the database held by StatisticsStore.
 * onCreate reads this provider's authority from the package manager and registers three URI
 * patterns. query, insert, update and delete touch the table only for codes 1 and 3; code 2 is
 * recognized only by getType. Both applyBatch overloads run the superclass's per-operation
 * handling between beginTransaction and endTransaction, so a failure rolls the transaction back.
 * Every method except getAuthority relies on the matcher, which is built in onCreate only when an
 * authority is found.
 */
package com.galnovel.statistics.db;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.statistics.StatisticsStore;

import java.util.ArrayList;
import java.util.Objects;

public class DatabaseProvider extends ContentProvider {
    /**
     * Set once in onCreate and used to build the URIs that insert returns.
     */
    public String mAuthority;
    /**
     * Maps URIs to codes: 1 for report, 2 for report followed by a numeric segment, 3 for
     * report/batch, and -1 when nothing matches.
     */
    public UriMatcher mUriMatcher;

    public static String getAuthority(Context context) {
        try {
            ComponentName componentName = new ComponentName(context, DatabaseProvider.class);
            // Flags 0 ask for the provider info without extra metadata; only the authority is
            // kept.
            return context.getPackageManager().getProviderInfo(componentName, 0).authority;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A lookup failure is printed and turned into null, which onCreate treats as failure.
            return null;
        }
    }

    @Override // android.content.ContentProvider
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Objects.toString(uri);
        SQLiteDatabase database = StatisticsStore.getInstance(getContext()).getDatabase();
        int match = this.mUriMatcher.match(uri);
        // For any code other than 1 or 3, including 2 and -1, the method returns 0 without
        // touching the table.
        if (match != 1 && match != 3) {
            return 0;
        }
        // Returns the count of deleted rows; a null selection removes every row, as
        // SQLiteDatabase.delete does for a null where clause.
        return database.delete("statistics_table", selection, selectionArgs);
    }

    @Override // android.content.ContentProvider
    public String getType(Uri uri) {
        int match = this.mUriMatcher.match(uri);
        if (match != 1) {
            if (match != 2) {
                if (match == 3) {
                    return "vnd.android.cursor.item/report/batch";
                }
                // An unmatched URI (code -1) throws here rather than returning null.
                throw new IllegalArgumentException("Unknown URI: " + uri);
            }
            return "vnd.android.cursor.item/report";
        }
        return "vnd.android.cursor.dir/report";
    }

    @Override // android.content.ContentProvider
    public Uri insert(Uri uri, ContentValues contentValues) {
        Objects.toString(uri);
        SQLiteDatabase database = StatisticsStore.getInstance(getContext()).getDatabase();
        int match = this.mUriMatcher.match(uri);
        // Unmatched URIs take the -1 path and are treated like a failed insert.
        long insert = (match == 1 || match == 3) ? database.insert("statistics_table", null, contentValues) : -1L;
        // SQLiteDatabase.insert also returns -1 on error, so both cases yield null.
        if (insert == -1) {
            return null;
        }
        StringBuilder builder = new StringBuilder("content://");
        builder.append(this.mAuthority).append("/").append("report/batch").append("/");
        builder.append(insert);
        return Uri.parse(builder.toString());
    }

    @Override // android.content.ContentProvider
    public boolean onCreate() {
        this.mAuthority = getAuthority(getContext());
        // Covers both a null authority from a failed lookup and an empty one; returning false
        // leaves the matcher unset.
        if (TextUtils.isEmpty(this.mAuthority)) {
            return false;
        }
        // -1 is the code returned for the root and for any unregistered path.
        this.mUriMatcher = new UriMatcher(-1);
        this.mUriMatcher.addURI(this.mAuthority, "report", 1);
        this.mUriMatcher.addURI(this.mAuthority, "report/#", 2);
        this.mUriMatcher.addURI(this.mAuthority, "report/batch", 3);
        return true;
    }

    @Override // android.content.ContentProvider
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Objects.toString(uri);
        SQLiteDatabase database = StatisticsStore.getInstance(getContext()).getDatabase();
        int match = this.mUriMatcher.match(uri);
        // For codes other than 1 and 3 the caller receives null instead of an empty cursor.
        if (match != 1 && match != 3) {
            return null;
        }
        // No grouping or having clause is applied; projection, selection and sortOrder pass
        // through unchanged.
        return database.query("statistics_table", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override // android.content.ContentProvider
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        Objects.toString(uri);
        SQLiteDatabase database = StatisticsStore.getInstance(getContext()).getDatabase();
        int match = this.mUriMatcher.match(uri);
        // As in delete, only codes 1 and 3 reach the table; others report 0 rows changed.
        if (match != 1 && match != 3) {
            return 0;
        }
        // Returns the number of rows that SQLite reports as changed.
        return database.update("statistics_table", contentValues, selection, selectionArgs);
    }

    @Override // android.content.ContentProvider
    @NonNull
    public ContentProviderResult[] applyBatch(@NonNull String authority, @NonNull ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        operations.size();
        SQLiteDatabase database = StatisticsStore.getInstance(getContext()).getDatabase();
        try {
            database.beginTransaction();
            // The superclass applies each operation in turn through this provider's insert,
            // update, delete or query; if one throws, setTransactionSuccessful is skipped and
            // endTransaction rolls back.
            ContentProviderResult[] applyBatch = super.applyBatch(authority, operations);
            database.setTransactionSuccessful();
            return applyBatch;
        } finally {
            // Runs on success and on failure, closing the transaction begun above.
            database.endTransaction();
        }
    }

    @Override // android.content.ContentProvider
    public ContentProviderResult[] applyBatch(@NonNull ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        operations.size();
        SQLiteDatabase database = StatisticsStore.getInstance(getContext()).getDatabase();
        try {
            database.beginTransaction();
            // Same transaction handling as the overload that takes an authority, for callers that
            // do not pass one.
            ContentProviderResult[] applyBatch = super.applyBatch(operations);
            database.setTransactionSuccessful();
            return applyBatch;
        } finally {
            // Commits only if setTransactionSuccessful ran; otherwise the batch's writes are
            // discarded.
            database.endTransaction();
        }
    }
}
