/*
 * Message type with a single string field, whose dispatch method answers requests from
 * ProtoMessageBase by number. The static block creates and registers the shared default instance
 * before any other use. setValue sets presence bit 1 together with the value, and newBuilder
 * derives a builder from the default instance.
 */
package app.ads2;

public final class ConfigMessage extends ProtoMessageBase implements ProtoMessage {
    private static final ConfigMessage DEFAULT_INSTANCE;
    private int bitField0;
    private String value = "";

    static {
        ConfigMessage configMessage = new ConfigMessage();
        DEFAULT_INSTANCE = configMessage;
        ProtoMessageBase.registerDefaultInstance(ConfigMessage.class, configMessage);
    }

    @Override
    public final Object dispatch(int i, Object obj, Object obj2) {
        // Requests are shifted down by one: 1 gives the initialized byte 1, 3 the schema info, 4 a
        // new empty message, 5 a builder and 6 the default instance; 2 and any other number give
        // null.
        int i2 = i - 1;
        if (i2 == 0) {
            return (byte) 1;
        }
        if (i2 != 2) {
            if (i2 == 3) {
                return new ConfigMessage();
            }
            if (i2 != 4) {
                return i2 != 5 ? null : DEFAULT_INSTANCE;
            }
            return new ConfigMessageBuilder(null);
        }
        Object[] objArr = {"", ""};
        ConfigMessage configMessage = DEFAULT_INSTANCE;
        // The schema is built from the shared default instance plus the field table above.
        return new MessageSchemaInfo(configMessage, "", objArr);
    }

    public static ConfigMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setValue(ConfigMessage message, String value) {
        // Sets bit 1 so the field counts as present even when value is empty.
        message.bitField0 |= 1;
        message.value = value;
    }

    public static ConfigMessageBuilder newBuilder() {
        return (ConfigMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }
}
