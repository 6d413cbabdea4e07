package attribution;

/** Hears when the attribution (buy channel) of this install changes. */
public interface Priority {
    void onChannelChanged();
}
