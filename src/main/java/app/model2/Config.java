/*
 * Config is a message with two string fields, title and subtitle, each with a presence bit in
 * bitField. One shared default instance is created and registered in the static block. newBuilder
 * asks that default for a builder, and the static setters write a field and set its bit.
 */
package app.model2;

public final class Config extends GeneratedMessage implements MessageLiteOrBuilder {
    private static final Config DEFAULT_INSTANCE;
    private int bitField;
    private ByteString unknownFields = ByteString.EMPTY;
    private String title = "";
    private String subtitle = "";

    public static ConfigBuilder newBuilder() {
        // Needs DEFAULT_INSTANCE, which the static block assigns before any caller can reach this
        // method.
        return (ConfigBuilder) DEFAULT_INSTANCE.createBuilder();
    }
    // Answers protobuf-lite method requests by their kind number.
    @Override
    public final Object dynamicMethod(int i, Object obj, Object obj2) {
        // Kind numbers start at 1, so subtracting 1 selects the case: kind 3 lands on case 2 and
        // returns the message info, and kind 5 lands on case 4 and returns a new builder.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] os = {"", "", "", ""};
                Config config = DEFAULT_INSTANCE;
                return new RawMessageInfo(config, "", os);
            case 3:
                return new Config();
            case 4:
                return new ConfigBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
    public static Config getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
    public static void setTitle(Config config, String str) {
        // Title uses bit 2 and subtitle bit 4, so setting one never marks the other as present.
        config.bitField |= 2;
        config.title = str;
    }
    public static void setSubtitle(Config config, String str) {
        config.bitField |= 4;
        config.subtitle = str;
    }
    static {
        // The default is assigned before it is registered, so registration sees the same object
        // that getDefaultInstance returns.
        Config defaultInstance = new Config();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessage.registerDefaultInstance(Config.class, defaultInstance);
    }
}
