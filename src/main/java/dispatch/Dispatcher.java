package dispatch;

/** Something that passes the statistics SDK's payloads on (see sender.Sender). */
public interface Dispatcher {
}
