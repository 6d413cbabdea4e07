package payload;

import org.json.JSONException;
import org.json.JSONObject;

/** An app launch; type is the open type the launch was sent with. */
public class LaunchPayload {
    public int type;
    public long time = System.currentTimeMillis();

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("openType", type);
            json.put("time", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
