/*
 * Encoder for TrailerMessage values written through an ObjectEncoderContext. Loading the class
 * creates the shared instance and two Tag annotations, numbered 1 and 2, using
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

public final class TrailerEncoder implements ObjectEncoder
{
    /**
     * Set once in the static block, so it is available once the class is initialized.
     */
    public static final TrailerEncoder INSTANCE;

    @Override
    public final void encode(Object obj, Object ctx) throws IOException
    {
        // A source or context of the wrong type fails here with ClassCastException.
        TrailerMessage trailerMessage = (TrailerMessage)obj;
        ObjectEncoderContext accessor = ((ObjectEncoderContext) ctx);
        throw null;
    }

    static
    {
        final IntEncoding intEncoding = IntEncoding.DEFAULT;
        INSTANCE = new TrailerEncoder();
        Annotation field1 = new Tag(1, intEncoding);
        Map fieldMap1 = new HashMap<>();
        // The map is keyed by annotationType(), so it holds one annotation per type.
        fieldMap1.put(field1.annotationType(), field1);
        // The view wraps a fresh HashMap copy and does not track fieldMap1.
        Collections.unmodifiableMap(new HashMap<>(fieldMap1));
        // The second tag is kept as a Tag and passed with its map to the call below.
        Tag field2 = new Tag(2, intEncoding);
        HashMap fieldMap2 = new HashMap<>();
        android.support.v4.media.a.g(field2, fieldMap2, field2, fieldMap2);
    }
}
