/*
 * Groups the options, metadata, client info and event taken from a BuilderArgs, each cast to its
 * concrete data type.
 */
package app.model2;

import builders.BuilderArgs;

public final class EventBundle {
    public final OptionsData options;
    public final MetadataData metadata;
    public final ClientInfoData clientInfo;
    public final EventData event;
    public EventBundle(BuilderArgs args) {
        // A field of the wrong type fails here with ClassCastException.
        options = (OptionsData) args.options;
        metadata = (MetadataData) args.metadata;
        clientInfo = (ClientInfoData) args.clientInfo;
        event = (EventData) args.event;
    }
}
