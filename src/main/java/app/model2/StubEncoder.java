/*
 * Singleton encoder for ThirdEventData whose static block creates one Tag numbered 1. encode casts
 * its arguments and then throws without writing anything.
 */
package app.model2;

import encoders.ObjectEncoder;
import encoders.ObjectEncoderContext;

import java.io.IOException;
import java.util.HashMap;

public final class StubEncoder implements ObjectEncoder {
    public static final StubEncoder INSTANCE;
    static {
        Retention retention = Retention.DEFAULT;
        INSTANCE = new StubEncoder();

        Tag tag = new Tag(1, retention);
        HashMap map = new HashMap();
        android.support.v4.media.a.g(tag, map, tag, map);
    }
    @Override
    public void encode(Object object, Object object2) throws IOException {
        // A ClassCastException here comes first when the arguments have other types.
        ThirdEventData data = (ThirdEventData) object;
        ObjectEncoderContext context = (ObjectEncoderContext) object2;
        throw null;
    }
}
