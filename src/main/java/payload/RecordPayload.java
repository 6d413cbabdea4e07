/*
 * Plain public fields turned into a JSONObject under keys of the same names; as org.json does, a
 * null string leaves its key out.
 */
package payload;

import org.json.JSONException;
import org.json.JSONObject;

/** A record of the statistics SDK, as tracking.EventRecord fills it. */
public class RecordPayload {
    public String key;
    public String json;
    public String timestamp;
    public String protocol;
    public String status;
    public int type;
    public String extra;

    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("key", key);
            object.put("json", json);
            object.put("timestamp", timestamp);
            object.put("protocol", protocol);
            object.put("status", status);
            // type is an int, so it is always written, 0 when unset.
            object.put("type", type);
            object.put("extra", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
