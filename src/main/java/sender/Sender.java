package sender;

import data.Payload;

/** Sends the attribution payload. */
public interface Sender {
    void send(Payload payload);
}
