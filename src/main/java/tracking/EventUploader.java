/*
 * Sends stored statistics records to the server and moves their status in EventStore.
 * uploadPending groups pending records by protocol, marks each group as uploading and calls upload
 * once per group, with the protocol number as the tag. upload joins the JSON objects into one
 * array, encrypts the text with DES and encodes it as Base64. It then puts a DelayedRequest on
 * RequestExecutor's task queue. Answers come back through a MainThreadDispatcher-wrapped callback
 * that forwards each of the three results to the caller's callback. endpoint and fallbackEndpoint
 * are assigned by Tracker.init.
 */
package tracking;

import android.util.Base64;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import callback.UploadCallback;
import net.rentarex.DelayedRequest;
import net.rentarex.HttpRequest;
import net.rentarex.MainThreadDispatcher;
import net.rentarex.RequestExecutor;
import app.statistics.StatisticsRecord;

public class EventUploader {
    public static String endpoint;
    public static String fallbackEndpoint;

    /** Status of records that are sent and not answered yet. */
    public static final int STATUS_UPLOADING = 0;
    /** Status of records the server took. */
    public static final int STATUS_UPLOADED = 1;

    /**
     * Uploads every record that waits for upload, one batch per protocol. Taken records get
     * status 1; a failed batch waits again (status 2) for the next upload.
     */
    public static void uploadPending() {
        ArrayList<StatisticsRecord> pending = EventStore.queryPending();
        // LinkedHashMap keeps batches in first-seen protocol order; records with protocols 19, 45,
        // 19 make two batches, 19 with two records sent first, then 45 with one.
        Map<Integer, ArrayList<StatisticsRecord>> batches = new LinkedHashMap<>();
        for (StatisticsRecord record : pending) {
            ArrayList<StatisticsRecord> batch = batches.get(record.protocol);
            if (batch == null) {
                batch = new ArrayList<>();
                batches.put(record.protocol, batch);
            }
            batch.add(record);
        }
        for (Map.Entry<Integer, ArrayList<StatisticsRecord>> entry : batches.entrySet()) {
            ArrayList<StatisticsRecord> batch = entry.getValue();
            final String[] ids = new String[batch.size()];
            List<JSONObject> payloads = new ArrayList<>();
            // ids collects every record id, even one whose toString output fails to parse as JSON;
            // that record is left out of the payload but still changes status with its batch.
            for (int i = 0; i < batch.size(); i++) {
                ids[i] = batch.get(i).recordId;
                try {
                    payloads.add(new JSONObject(batch.get(i).toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Marked 0 before the request is queued, so if the app stops before an answer arrives,
            // cleanUpAtStart returns these ids to pending at the next start.
            EventStore.updateStatus(ids, STATUS_UPLOADING);
            // ids is final and captured by the callback, so each answer updates only its own
            // batch's rows, and batches sent together do not overwrite each other's status.
            upload(false, batch, payloads, String.valueOf(entry.getKey()), new UploadCallback() {
                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    EventStore.updateStatus(ids, TrackKt.STATUS_PENDING);
                }

                @Override
                public void onSuccess(boolean isNormalCode, ArrayList<StatisticsRecord> events) {
                    EventStore.updateStatus(ids, STATUS_UPLOADED);
                }

                @Override
                public void onError(boolean isNormalCode, String errorCode, String errorMessage) {
                    EventStore.updateStatus(ids, TrackKt.STATUS_PENDING);
                }
            });
        }
    }

    /**
     * The url is the endpoint, a slash and the current time in milliseconds; an endpoint E and a
     * clock reading of 1234 give E/1234. The tag and isFollowPush are passed to DelayedRequest
     * unchanged.
     */
    public static void upload(boolean isFollowPush, final ArrayList<StatisticsRecord> events,
                              List<JSONObject> payloadList, String tag, final UploadCallback callback) {
        JSONArray tempPayloadList = new JSONArray();

        for (JSONObject payload: payloadList) {
            tempPayloadList.put(payload);
        }
        String json = tempPayloadList.toString();
        if(!events.isEmpty() && events.get(0).protocol != 19) {
        }
        String fixedUrl = endpoint + "/" + java.lang.System.currentTimeMillis();
        String ciphertext = null;

        // Any exception from key setup, cipher creation, encryption or UTF-8 encoding is caught
        // and only printed, which leaves ciphertext null and selects the branch below.
        try {
            DESKeySpec desKeySpec = new DESKeySpec("".getBytes());

            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(desKeySpec);

            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);

            byte[] textArray = cipher.doFinal(json.getBytes("utf-8"));
            ciphertext = Base64.encodeToString(textArray, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a ciphertext the plain payload goes to the fallback endpoint
        if (ciphertext == null) {
            fixedUrl = fallbackEndpoint + "/" + java.lang.System.currentTimeMillis();
        } else {
            // The body then becomes the Base64 text, which Base64.DEFAULT breaks into lines; the
            // url keeps the main endpoint.
            json = ciphertext;
        }
        // The request carries the records, url, tag and body with method POST; each callback below
        // forwards to the caller's callback only when that callback is not null.
        DelayedRequest request = new DelayedRequest(isFollowPush, events, fixedUrl, tag, json, "POST", new HttpRequest(), new MainThreadDispatcher(new UploadCallback() {
            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (events != null && !events.isEmpty()) {
                    int protocol = events.get(0).protocol;
                }

                if (callback != null) {
                    callback.onFailure(errorCode, errorMessage);
                }
            }

            @Override
            public void onSuccess(boolean isNormalCode, ArrayList<StatisticsRecord> events) {
                if (events != null && !events.isEmpty()) {
                    JSONArray json_array = new JSONArray();
                    try {
                        for (StatisticsRecord event : events) {
                            JSONObject json = new JSONObject(event.toString());
                            json_array.put(json);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    int protocol = events.get(0).protocol;
                    switch (protocol) {
                        case 19:
                            json_array.toString();
                            break;
                        case 45:
                            json_array.toString();
                            break;
                        case 59:
                            json_array.toString();
                            break;
                        case 104:
                            json_array.toString();
                            break;
                        case 105:
                            json_array.toString();
                            break;
                    }
                }

                // The events passed on are the ones the request reports; this parameter shadows
                // the list given to upload, so the two need not be the same object.
                if (callback != null) {
                    callback.onSuccess(isNormalCode, events);
                }

            }

            @Override
            public void onError(boolean isNormalCode, String errorCode, String errorMessage) {
                if (events != null && !events.isEmpty()) {
                    int protocol = events.get(0).protocol;
                }

                if (callback != null) {
                    callback.onError(isNormalCode, errorCode, errorMessage);
                }

            }
        }));

        // requireNonNull throws NullPointerException before anything is queued if the executor
        // instance is missing.
        RequestExecutor requestExecutor = RequestExecutor.INSTANCE;
        Objects.requireNonNull(requestExecutor);
        try {
            // If the put is interrupted, the request is not queued and none of its callbacks run,
            // so the batch stays at status 0 until cleanUpAtStart at the next start.
            requestExecutor.taskQueue.put(request);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
