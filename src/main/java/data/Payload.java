package data;

import org.json.JSONException;
import org.json.JSONObject;

/** The attribution of this install, as AppsFlyer's conversion data gives it. */
public class Payload {
    public String conversionData;
    public String agency;
    public String utmParams;
    public String referrer;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("conversionData", conversionData);
            json.put("agency", agency);
            json.put("utmParams", utmParams);
            json.put("referrer", referrer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
