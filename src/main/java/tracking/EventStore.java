/*
 * Static access to the statistics record table behind a ContentProvider, addressed through the
 * shared context, authority and uri fields that Tracker.init sets before any call. Records move
 * through integer statuses: 2 waits for upload, 0 is sent but unanswered, and 1 was taken by the
 * server. EventUploader reads rows at status 2 and moves their ids to 0, then to 1 or back to
 * TrackKt.STATUS_PENDING, and cleanUpAtStart settles what the last run left. Batch writes go
 * through applyBatch and report failure as false instead of throwing.
 */
package tracking;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import core.AppState;
import app.statistics.StatisticsRecord;

public class EventStore {
    /**
     * Every method calls context.getContentResolver(), so a call made while this is still null
     * throws NullPointerException.
     */
    public static Context context;
    public static String authority;
    public static Uri uri;

    /**
     * Builds one delete per id, matched on _id, and applies them as a single batch. It returns
     * false when applyBatch throws OperationApplicationException or RemoteException; a null array
     * throws NullPointerException at the loop.
     */
    public static boolean deleteByIds(String[] eventIds) {
        Arrays.toString(eventIds);
        ArrayList<ContentProviderOperation> ops_delete = new ArrayList<ContentProviderOperation>();
        for (String id : eventIds) {
            ContentProviderOperation op = ContentProviderOperation.newDelete(uri)
                    .withSelection("_id=?", new String[]{id})
                    .build();
            ops_delete.add(op);
        }
        try {
            ContentResolver resolver = context.getContentResolver();
            resolver.applyBatch(authority, ops_delete);
        } catch (OperationApplicationException e) {
            e.printStackTrace();
            return false;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Each record is inserted with its own id, json, timestamp, status and protocol; false only
     * signals that one of the two caught exceptions was thrown by applyBatch.
     */
    public static boolean insertAll(ArrayList<StatisticsRecord> events) {
        ArrayList<ContentProviderOperation> ops_insert = new ArrayList<ContentProviderOperation>();
        for (StatisticsRecord event : events) {
            ContentProviderOperation op = ContentProviderOperation.newInsert(uri)
                    .withValue("_id", event.recordId)
                    .withValue("json", event.json)
                    .withValue("timestamp", event.timestamp)
                    .withValue("status", event.status)
                    .withValue("protocol", event.protocol)
                    .build();
            ops_insert.add(op);
        }
        try {
            ContentResolver resolver = context.getContentResolver();
            resolver.applyBatch(authority, ops_insert);
        } catch (OperationApplicationException e) {
            e.printStackTrace();
            return false;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Same as insertAll, but status is forced to 2, so every inserted row is found by queryPending
     * and sent by the next uploadPending, whatever status the record held in memory.
     */
    public static boolean insertPending(ArrayList<StatisticsRecord> events) {
        ArrayList<ContentProviderOperation> ops_insert = new ArrayList<ContentProviderOperation>();
        for (StatisticsRecord event : events) {
            ContentProviderOperation op = ContentProviderOperation.newInsert(uri)
                    .withValue("_id", event.recordId)
                    .withValue("json", event.json)
                    .withValue("timestamp", event.timestamp)
                    .withValue("status", 2)
                    .withValue("protocol", event.protocol)
                    .build();
            ops_insert.add(op);
        }
        try {
            ContentResolver resolver = context.getContentResolver();
            resolver.applyBatch(authority, ops_insert);
        } catch (OperationApplicationException e) {
            e.printStackTrace();
            return false;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Only rows still at status 2 that match the protocol are returned; the number is bound as a
     * selection argument, so protocol 19 gives args {"19"}.
     */
    public static ArrayList<StatisticsRecord> queryByProtocol(int protocol) {
        return query("protocol=? AND status=2", new String[]{String.valueOf(protocol)});
    }

    /** Every record waiting for upload (status 2). */
    public static ArrayList<StatisticsRecord> queryPending() {
        return query("status=2", null);
    }

    /**
     * Reads all columns of each matching row: json, timestamp, protocol and status go to the
     * constructor, and _id is set afterwards. A null cursor yields an empty list. Each record's
     * json is parsed and reserialized before the record is added. If parsing fails, the record is
     * still added with its json unchanged.
     */
    private static ArrayList<StatisticsRecord> query(String selection, String[] selectionArgs) {
        ArrayList<StatisticsRecord> events = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(
                uri,
                null,
                selection,
                selectionArgs,
                null
        );
        if (cursor != null) {
            while (cursor.moveToNext()) {
                StatisticsRecord distEvent = new StatisticsRecord(
                        cursor.getString(cursor.getColumnIndex("json")),
                        cursor.getLong(cursor.getColumnIndex("timestamp")),
                        cursor.getInt(cursor.getColumnIndex("protocol")),
                        cursor.getInt(cursor.getColumnIndex("status"))
                );
                distEvent.recordId = cursor.getString(cursor.getColumnIndex("_id"));
                try {
                    JSONObject json = new JSONObject(distEvent.json);
                    String appId = json.optString("");
                    // optString returns "" for an absent key, so this one check covers a missing
                    // entry, an empty one and the "NULL" text; in each case
                    // AppState.INSTANCE.getAppId() is written under the same key.
                    if (appId.length() == 0 || appId.equals("NULL")) {
                        json.put("", AppState.INSTANCE.getAppId());
                    }
                    distEvent.json = json.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                distEvent.toString();
                events.add(distEvent);
            }
            cursor.close();
        }
        return events;
    }

    /**
     * Sets one status on each id in a single batch; uploadPending calls it to mark a batch 0
     * before sending and again when the answer arrives. It returns false on the same two
     * exceptions as the inserts.
     */
    public static boolean updateStatus(String[] eventIds, int status) {
        ArrayList<ContentProviderOperation> ops_delete = new ArrayList<ContentProviderOperation>();
        for (String id : eventIds) {
            ContentProviderOperation op = ContentProviderOperation.newUpdate(EventStore.uri)
                    .withValue("status", status)
                    .withSelection("_id=?", new String[]{id})
                    .build();
            ops_delete.add(op);
        }
        try {
            ContentResolver resolver = context.getContentResolver();
            resolver.applyBatch(authority, ops_delete);
        } catch (OperationApplicationException e) {
            e.printStackTrace();
            return false;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * At start: records uploaded before (status 1) are deleted, and records that were sent but not
     * answered when the app last stopped (status 0) wait for upload again (status 2).
     */
    public static void cleanUpAtStart() {
        ContentResolver resolver = context.getContentResolver();
        resolver.delete(uri, "status=?", new String[]{"1"});
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("status", 2);
        // Tracker.init runs this before uploadPending on its serial background task, so rows stuck
        // at 0 after a run that stopped mid-upload are sent again in the same pass.
        resolver.update(uri, values, "status=?", new String[]{"0"});
    }
}
