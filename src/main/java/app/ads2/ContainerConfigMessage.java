/*
 * Message type holding two ints, a string, a repeated int list, a repeated list of ConfigEntry
 * messages and a bytes field, answering ProtoMessageBase requests through dispatch. The static
 * block registers the shared default instance first. Repeated and bytes fields start as shared
 * empty instances instead of null.
 */
package app.ads2;

public final class ContainerConfigMessage extends ProtoMessageBase implements ProtoMessage {
    private static final ContainerConfigMessage DEFAULT_INSTANCE;
    private int bitField0;
    private int primaryValue;
    private int secondaryValue;
    private String label = "";
    private ProtoIntList intValues = ProtoIntArrayList.EMPTY;
    private ProtoList entries = ProtoArrayList.EMPTY;
    private ProtoBytes payload = ProtoBytes.EMPTY;

    static {
        ContainerConfigMessage containerConfigMessage = new ContainerConfigMessage();
        DEFAULT_INSTANCE = containerConfigMessage;
        ProtoMessageBase.registerDefaultInstance(ContainerConfigMessage.class, containerConfigMessage);
    }

    @Override
    public final Object dispatch(int i, Object obj, Object obj2) {
        // Same mapping as ConfigMessage: 1 gives byte 1, 3 the schema, 4 a new message, 5 a
        // builder, 6 the default instance, and anything else null.
        int i2 = i - 1;
        if (i2 == 0) {
            return (byte) 1;
        }
        if (i2 == 2) {
            // ConfigEntry.class in the table names the element type of the repeated entries field.
            Object[] objArr = {"", "", "", "", "", "", ConfigEntry.class, ""};
            ContainerConfigMessage containerConfigMessage = DEFAULT_INSTANCE;
            return new MessageSchemaInfo(containerConfigMessage, "", objArr);
        } else if (i2 == 3) {
            return new ContainerConfigMessage();
        } else {
            if (i2 == 4) {
                // The builder comes from the shared ProtoBuilder class selected by 2, not from a
                // class of its own.
                return new ProtoBuilder(2);
            }
            if (i2 != 5) {
                return null;
            }
            return DEFAULT_INSTANCE;
        }
    }

    public static ContainerConfigMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
