/*
 * Declares the ErrorEvent encoder, a singleton whose encode casts both arguments and throws, while
 * its static block prepares ProtoField property maps for field numbers 1 through 4.
 */
package app.encoding2;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import d6.ObjectEncoder;
import d6.ObjectEncoderContext;

public final class ErrorEventEncoder implements ObjectEncoder {
    public static final ErrorEventEncoder INSTANCE;

    @Override  // d6.ObjectEncoder
    public final void encode(Object value, Object context) throws IOException {
        // Null passes this cast; a value of any other type fails here with ClassCastException.
        ErrorEvent errorEvent = (ErrorEvent) value;
        ObjectEncoderContext encoderContext = (ObjectEncoderContext) context;
        // Encoding this type always throws.
        throw null;
    }

    static {
        // One mode value is reused for all four ProtoField objects.
        EncodingMode encodingMode = EncodingMode.DEFAULT;
        INSTANCE = new ErrorEventEncoder();
        // The unmodifiable copies of the property maps are not kept.
        ProtoField field1 = new ProtoField(1, encodingMode);
        HashMap properties1 = new HashMap();
        // Keyed by annotationType(), so each map holds one entry; fields 1 to 3 follow this
        // put-and-copy step, while field 4 goes to androidx.renderscript.a.e with its empty map.
        properties1.put(field1.annotationType(), field1);
        Collections.unmodifiableMap(new HashMap(properties1));
        ProtoField field2 = new ProtoField(2, encodingMode);
        HashMap properties2 = new HashMap();
        properties2.put(field2.annotationType(), field2);
        Collections.unmodifiableMap(new HashMap(properties2));
        ProtoField field3 = new ProtoField(3, encodingMode);
        HashMap properties3 = new HashMap();
        properties3.put(field3.annotationType(), field3);
        Collections.unmodifiableMap(new HashMap(properties3));
        ProtoField field4 = new ProtoField(4, encodingMode);
        HashMap properties4 = new HashMap();
        androidx.renderscript.a.e(field4, properties4, field4, properties4);
    }
}
