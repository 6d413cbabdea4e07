/*
 * Defines the ExportEvent encoder singleton; encode casts and throws, and the static block makes
 * INSTANCE first, then ProtoField property maps for field numbers 1 to 3.
 */
package app.encoding2;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import d6.ObjectEncoder;
import d6.ObjectEncoderContext;

public final class ExportEventEncoder implements ObjectEncoder {
    public static final ExportEventEncoder INSTANCE;

    @Override  // d6.ObjectEncoder
    public final void encode(Object value, Object context) throws IOException {
        ExportEvent exportEvent = (ExportEvent) value;
        ObjectEncoderContext encoderContext = (ObjectEncoderContext) context;
        // Encoding this type always throws.
        throw null;
    }

    static {
        // All three ProtoField objects share this one mode.
        EncodingMode encodingMode = EncodingMode.DEFAULT;
        INSTANCE = new ExportEventEncoder();
        // The unmodifiable copies of the property maps are not kept.
        ProtoField field1 = new ProtoField(1, encodingMode);
        HashMap properties1 = new HashMap();
        // Each map holds one ProtoField under its annotationType(); fields 1 and 2 use this
        // put-and-copy step, and field 3 goes to androidx.renderscript.a.e with a still-empty map.
        properties1.put(field1.annotationType(), field1);
        Collections.unmodifiableMap(new HashMap(properties1));
        ProtoField field2 = new ProtoField(2, encodingMode);
        HashMap properties2 = new HashMap();
        properties2.put(field2.annotationType(), field2);
        Collections.unmodifiableMap(new HashMap(properties2));
        ProtoField field3 = new ProtoField(3, encodingMode);
        HashMap properties3 = new HashMap();
        androidx.renderscript.a.e(field3, properties3, field3, properties3);
    }
}
