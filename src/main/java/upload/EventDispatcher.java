package upload;

import config.Config;
import config.Listener;
import payload.LaunchPayload;
import tracking.TrackKt;

/** Stores an app launch as a statistics record, which is then uploaded. */
public class EventDispatcher implements Listener {
    public Config config;

    public EventDispatcher(Config config) {
        this.config = config;
    }

    public void dispatch(LaunchPayload payload) {
        TrackKt.record(payload.toJson().toString(), TrackKt.PROTOCOL_LAUNCH);
    }
}
