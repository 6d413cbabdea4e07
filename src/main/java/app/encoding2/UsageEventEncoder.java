/*
 * Declares the UsageEvent encoder as a singleton whose encode casts its arguments and throws; the
 * static block creates INSTANCE, then ProtoField property maps for field numbers 1 through 5, all
 * sharing EncodingMode.DEFAULT.
 */
package app.encoding2;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import d6.ObjectEncoder;
import d6.ObjectEncoderContext;

public final class UsageEventEncoder implements ObjectEncoder {
    public static final UsageEventEncoder INSTANCE;

    @Override  // d6.ObjectEncoder
    public final void encode(Object value, Object context) throws IOException {
        // A null value passes this cast; any other non-UsageEvent value raises ClassCastException
        // here.
        UsageEvent usageEvent = (UsageEvent) value;
        ObjectEncoderContext encoderContext = (ObjectEncoderContext) context;
        // Encoding this type always throws.
        throw null;
    }

    static {
        // One mode value serves all five fields.
        EncodingMode encodingMode = EncodingMode.DEFAULT;
        INSTANCE = new UsageEventEncoder();
        // The unmodifiable copies of the property maps are not kept.
        ProtoField field1 = new ProtoField(1, encodingMode);
        HashMap properties1 = new HashMap();
        // Each map holds one entry keyed by annotationType(); fields 1 to 4 repeat this
        // put-and-copy step, and field 5 is passed with its empty map to
        // androidx.renderscript.a.e.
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
        properties4.put(field4.annotationType(), field4);
        Collections.unmodifiableMap(new HashMap(properties4));
        ProtoField field5 = new ProtoField(5, encodingMode);
        HashMap properties5 = new HashMap();
        androidx.renderscript.a.e(field5, properties5, field5, properties5);
    }
}
