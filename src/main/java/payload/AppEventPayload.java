/*
 * Plain public fields filled elsewhere and turned into a JSONObject under keys of the same names.
 */
package payload;

import org.json.JSONException;
import org.json.JSONObject;

/** An app event of the statistics SDK, as AppEventBuilder fills it. */
public class AppEventPayload {
    public String appKey;
    public String appVersion;
    public String appName;
    public String deviceId;
    public String campaign;
    public String mediaSource;
    public String channel;
    public String afId;
    public String idfa;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // org.json drops a key whose value is null, so unset fields are absent rather than null.
        try {
            json.put("appKey", appKey);
            json.put("appVersion", appVersion);
            json.put("appName", appName);
            json.put("deviceId", deviceId);
            json.put("campaign", campaign);
            json.put("mediaSource", mediaSource);
            json.put("channel", channel);
            json.put("afId", afId);
            json.put("idfa", idfa);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
