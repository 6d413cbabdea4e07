/*
 * Declares the DetectEvent encoder: one shared INSTANCE, an encode method that casts and throws,
 * and a static block that prepares ProtoField property maps for field numbers 1 and 2.
 */
package app.encoding2;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import d6.ObjectEncoder;
import d6.ObjectEncoderContext;

public final class DetectEventEncoder implements ObjectEncoder {
    public static final DetectEventEncoder INSTANCE;

    @Override  // d6.ObjectEncoder
    public final void encode(Object value, Object context) throws IOException {
        DetectEvent detectEvent = (DetectEvent) value;
        ObjectEncoderContext encoderContext = (ObjectEncoderContext) context;
        // Encoding this type always throws.
        throw null;
    }

    static {
        EncodingMode encodingMode = EncodingMode.DEFAULT;
        // Assigned first in the static block, so INSTANCE exists before any ProtoField is built; a
        // failure in any later step still fails class initialization as a whole.
        INSTANCE = new DetectEventEncoder();
        // The unmodifiable copy of the property map is not kept.
        ProtoField field1 = new ProtoField(1, encodingMode);
        HashMap properties1 = new HashMap();
        properties1.put(field1.annotationType(), field1);
        Collections.unmodifiableMap(new HashMap(properties1));
        ProtoField field2 = new ProtoField(2, encodingMode);
        HashMap properties2 = new HashMap();
        androidx.renderscript.a.e(field2, properties2, field2, properties2);
    }
}
