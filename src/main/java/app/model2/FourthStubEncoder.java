/*
 * Singleton encoder for SixthEventData. Its static block creates Tags numbered 1 and 2, each in a
 * fresh map keyed by annotation type. encode casts its arguments and then throws, so it writes
 * nothing.
 */
package app.model2;

import encoders.ObjectEncoder;
import encoders.ObjectEncoderContext;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;

public final class FourthStubEncoder implements ObjectEncoder {
    public static final FourthStubEncoder INSTANCE;
    @Override
    public void encode(Object object, Object object2) throws IOException {
        // Arguments of the wrong type fail with ClassCastException before the throw.
        SixthEventData data = (SixthEventData) object;
        ObjectEncoderContext context = (ObjectEncoderContext) object2;
        throw null;
    }
    static {
        Retention retention = Retention.DEFAULT;
        INSTANCE = new FourthStubEncoder();

        Tag tag = new Tag(1, retention);
        HashMap map = new HashMap();
        map.put(tag.annotationType(), tag);
        Collections.unmodifiableMap(new HashMap<>(map));
        tag = new Tag(2, retention);
        map = new HashMap();
        android.support.v4.media.a.g(tag, map, tag, map);
    }
}
