/*
 * Encoder for HeaderMessage values written through an ObjectEncoderContext. Its static setup
 * creates the shared instance and Tag annotations numbered 1, 2 and 3, all using
 * IntEncoding.DEFAULT.
 */
package app.model2;

import encoders.ObjectEncoder;
import encoders.ObjectEncoderContext;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class HeaderEncoder implements ObjectEncoder
{
    /**
     * Assigned once in the static block, so it is ready as soon as the class is initialized.
     */
    public static final HeaderEncoder INSTANCE;

    @Override
    public final void encode(Object obj, Object ctx) throws IOException
    {
        // An argument of another type fails here with ClassCastException.
        HeaderMessage headerMessage = (HeaderMessage)obj;
        ObjectEncoderContext accessor = ((ObjectEncoderContext) (ctx));
        throw null;
    }

    static
    {
        final IntEncoding intEncoding = IntEncoding.DEFAULT;
        INSTANCE = new HeaderEncoder();
        Annotation field1 = new Tag(1, intEncoding);
        Map fieldMap1 = new HashMap<>();
        // The map is keyed by annotationType(), so it holds at most one annotation of a given
        // type.
        fieldMap1.put(field1.annotationType(), field1);
        // The view wraps a fresh HashMap copy, so later puts into fieldMap1 would not show through
        // it.
        Collections.unmodifiableMap(new HashMap<>(fieldMap1));
        Annotation field2 = new Tag(2, intEncoding);
        Map fieldMap2 = new HashMap<>();
        fieldMap2.put(field2.annotationType(), field2);
        Collections.unmodifiableMap(new HashMap<>(fieldMap2));
        Tag field3 = new Tag(3, intEncoding);
        HashMap fieldMap3 = new HashMap<>();
        android.support.v4.media.a.g(field3, fieldMap3, field3, fieldMap3);
    }
}
