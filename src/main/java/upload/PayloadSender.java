package upload;

import android.content.Context;

import config.Config;
import config.Listener;
import payload.AppEventPayload;
import tracking.TrackKt;

/** Stores an app event as a statistics record, which is then uploaded. */
public class PayloadSender {
    public final Context context;
    public Config config;
    public Listener listener;

    public PayloadSender(Context context) {
        this.context = context;
    }

    public void send(AppEventPayload payload) {
        TrackKt.record(payload.toJson().toString(), TrackKt.PROTOCOL_APP_EVENT);
    }
}
