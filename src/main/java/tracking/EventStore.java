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
    public static Context context;
    public static String authority;
    public static Uri uri;

    public static boolean deleteByIds(String[] eventIds) {
        Arrays.toString(eventIds);
        ArrayList<ContentProviderOperation> ops_delete = new ArrayList<ContentProviderOperation>();
        for (String id : eventIds) {
            ContentProviderOperation op = ContentProviderOperation.newDelete(uri)
                    .withSelection("", new String[]{id})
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

    public static boolean insertAll(ArrayList<StatisticsRecord> events) {
        ArrayList<ContentProviderOperation> ops_insert = new ArrayList<ContentProviderOperation>();
        for (StatisticsRecord event : events) {
            ContentProviderOperation op = ContentProviderOperation.newInsert(uri)
                    .withValue("", event.recordId)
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

    public static boolean insertPending(ArrayList<StatisticsRecord> events) {
        ArrayList<ContentProviderOperation> ops_insert = new ArrayList<ContentProviderOperation>();
        for (StatisticsRecord event : events) {
            ContentProviderOperation op = ContentProviderOperation.newInsert(uri)
                    .withValue("", event.recordId)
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

    public static ArrayList<StatisticsRecord> queryByProtocol(int protocol) {
        ArrayList<StatisticsRecord> events = new ArrayList<>();
        String[] selectionArgs = {String.valueOf(protocol)};
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(
                uri,
                null,
                "protocol=? AND status=2",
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
                distEvent.recordId = cursor.getString(cursor.getColumnIndex(""));
                try {
                    JSONObject json = new JSONObject(distEvent.json);
                    String appId = json.optString("");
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

    public static boolean updateStatus(String[] eventIds, int status) {
        ArrayList<ContentProviderOperation> ops_delete = new ArrayList<ContentProviderOperation>();
        for (String id : eventIds) {
            ContentProviderOperation op = ContentProviderOperation.newUpdate(EventStore.uri)
                    .withValue("status", status)
                    .withSelection("", new String[]{id})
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

}
