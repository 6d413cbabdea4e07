/*
 * Builds one statistics record and submits it through its own RecordUploader. Setters chain and
 * store the text "NULL" for a null argument; protocol, status and type are plain public fields set
 * directly. send copies each non-empty string into a new RecordPayload. It always copies type,
 * which is 0 unless assigned, and then passes the payload to uploader.submit.
 */
package tracking;

import android.text.TextUtils;

import payload.RecordPayload;
import upload.RecordUploader;

public class EventRecord {

    public String key;
    public String json;
    public String extra;
    public String protocol;
    public String status;
    public String timestamp;
    /**
     * Each record owns a separate uploader; Tracker.newEventRecord gives it the tracker's config
     * and clears its listener before the record is handed out.
     */
    public RecordUploader uploader = new RecordUploader();
    public int type;

    public EventRecord() {
    }

    public EventRecord setKey(String key) {
        if (key == null) {
            this.key = "NULL";
        } else {
            this.key = key;
        }
        return this;
    }

    public EventRecord setJson(String json) {
        if (json == null) {
            this.json = "NULL";
        } else {
            this.json = json;
        }
        return this;
    }

    public EventRecord setExtra(String extra) {
        if (extra == null) {
            this.extra = "NULL";
        } else {
            this.extra = extra;
        }
        return this;
    }

    public EventRecord setTimestamp(String timestamp) {
        if (timestamp == null) {
            this.timestamp = "NULL";
        } else {
            this.timestamp = timestamp;
        }
        return this;
    }


    public void send() {
        RecordPayload appEventPayload = new RecordPayload();
        if (!TextUtils.isEmpty(key)) {
            appEventPayload.key = key;
        }
        if (!TextUtils.isEmpty(json)) {
            appEventPayload.json = json;
        }
        if (!TextUtils.isEmpty(timestamp)) {
            appEventPayload.timestamp = timestamp;
        }
        if (!TextUtils.isEmpty(protocol)) {
            appEventPayload.protocol = protocol;
        }
        if (!TextUtils.isEmpty(status)) {
            appEventPayload.status = status;
        }
        appEventPayload.type = this.type;
        if (!TextUtils.isEmpty(extra)) {
            appEventPayload.extra = extra;
        }
        uploader.submit(appEventPayload);
    }

}
