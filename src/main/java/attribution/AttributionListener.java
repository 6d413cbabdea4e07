package attribution;

/** Hears when the attribution of this install could not be had. */
public interface AttributionListener {
    void onError(int code, String message);
}
