/*
 * Writes a fixed container_version number into the sdk_env object of request JSON.
 */
package app.ads2;

import org.json.JSONException;
import org.json.JSONObject;

public final class ContainerVersionSetter implements ParamsModifier {
    public static final ContainerVersionSetter INSTANCE = new ContainerVersionSetter();

    @Override
    public final void apply(Object obj) {
        // If sdk_env is missing or not an object, the JSONException is swallowed and the JSON is
        // left as it was.
        try {
            ((JSONObject) obj).getJSONObject("sdk_env").put("container_version", 12451000);
        } catch (JSONException e) {
        }
    }
}
