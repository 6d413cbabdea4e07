/*
 * Sets up one shared ItemEncoder when the class loads, along with five Tag annotations numbered 1
 * through 5 that use IntEncoding.DEFAULT. encode takes an ItemMessage and an ObjectEncoderContext.
 */
package app.model2;

import encoders.ObjectEncoder;
import encoders.ObjectEncoderContext;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Encoder for {@link ItemMessage}.
 */
public final class ItemEncoder implements ObjectEncoder
{
    /**
     * Created in the static block below, before any caller can read it.
     */
    public static final ItemEncoder INSTANCE;
    @Override
    public final void encode(Object obj, Object ctx) throws IOException
    {
        // A source or context of the wrong type fails here with ClassCastException.
        ItemMessage itemMessage = (ItemMessage)obj;
        final ObjectEncoderContext accessor = ((ObjectEncoderContext) ctx);
        throw null;
    }

    static
    {
        // One encoding is shared by every tag below.
        final IntEncoding intEncoding = IntEncoding.DEFAULT;
        INSTANCE = new ItemEncoder();
        // Tags 1 to 4 each go into their own map, keyed by annotationType(), so each map holds one
        // entry.
        Annotation field1 = new Tag(1, intEncoding);
        Map fieldMap1 = new HashMap<>();
        fieldMap1.put(field1.annotationType(), field1);
        // Copying into a new HashMap before wrapping means the unmodifiable view doesn't reflect
        // later changes to fieldMap1.
        Collections.unmodifiableMap(new HashMap<>(fieldMap1));
        Annotation field2 = new Tag(2, intEncoding);
        Map fieldMap2 = new HashMap<>();
        fieldMap2.put(field2.annotationType(), field2);
        Collections.unmodifiableMap(new HashMap<>(fieldMap2));
        Annotation field3 = new Tag(3, intEncoding);
        Map fieldMap3 = new HashMap<>();
        fieldMap3.put(field3.annotationType(), field3);
        Collections.unmodifiableMap(new HashMap<>(fieldMap3));
        Annotation field4 = new Tag(4, intEncoding);
        Map fieldMap4 = new HashMap<>();
        fieldMap4.put(field4.annotationType(), field4);
        Collections.unmodifiableMap(new HashMap<>(fieldMap4));
        // The last tag is typed as Tag rather than Annotation and is passed with its map to the
        // call below.
        Tag field5 = new Tag(5, intEncoding);
        HashMap fieldMap5 = new HashMap<>();
        android.support.v4.media.a.g(field5, fieldMap5, field5, fieldMap5);
    }
}
