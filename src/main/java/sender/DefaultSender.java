package sender;

import android.content.Context;

import data.Payload;
import dispatch.Dispatcher;
import tracking.TrackKt;

/** Stores the attribution payload as a statistics record, which is then uploaded. */
public class DefaultSender implements Dispatcher, Sender {
    public final Context context;

    public DefaultSender(Context context) {
        this.context = context;
    }

    @Override
    public void send(Payload payload) {
        TrackKt.record(payload.toJson().toString(), TrackKt.PROTOCOL_ATTRIBUTION);
    }
}
