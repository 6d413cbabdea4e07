package upload;

import config.Config;
import config.Listener;
import payload.RecordPayload;
import tracking.TrackKt;

/** Stores a record as a statistics record of its protocol, which is then uploaded. */
public class RecordUploader {
    public Config config;
    public Listener listener;

    public void submit(RecordPayload payload) {
        int protocol = TrackKt.PROTOCOL_RECORD;
        if (payload.protocol != null) {
            try {
                protocol = Integer.parseInt(payload.protocol);
            } catch (NumberFormatException e) {
                // a protocol that is not a number keeps the default
            }
        }
        TrackKt.record(payload.toJson().toString(), protocol);
    }
}
