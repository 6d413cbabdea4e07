/*
 * Declares the PingEvent encoder, whose encode casts and throws and whose static block builds only
 * field number 1, passing it with an empty map to androidx.renderscript.a.e.
 */
package app.encoding2;

import java.io.IOException;
import java.util.HashMap;
import d6.ObjectEncoder;
import d6.ObjectEncoderContext;

public final class PingEventEncoder implements ObjectEncoder {
    /**
     * Created in the field initializer, which runs before the static block.
     */
    public static final PingEventEncoder INSTANCE = new PingEventEncoder();

    @Override  // d6.ObjectEncoder
    public final void encode(Object value, Object context) throws IOException {
        PingEvent pingEvent = (PingEvent) value;
        ObjectEncoderContext encoderContext = (ObjectEncoderContext) context;
        // Encoding this type always throws.
        throw null;
    }

    static {
        EncodingMode encodingMode = EncodingMode.DEFAULT;
        ProtoField field1 = new ProtoField(1, encodingMode);
        HashMap properties1 = new HashMap();
        androidx.renderscript.a.e(field1, properties1, field1, properties1);
    }
}
