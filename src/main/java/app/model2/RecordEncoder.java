/*
 * Creates one shared RecordEncoder when the class loads, along with seven Tag annotations numbered
 * 1 through 7. All of them use IntEncoding.DEFAULT. encode takes a RecordMessage and an
 * ObjectEncoderContext.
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
 * Encoder for {@link RecordMessage}.
 */
public final class RecordEncoder implements ObjectEncoder
{
    /**
     * Assigned exactly once, in the static block below.
     */
    public static final RecordEncoder INSTANCE;

    @Override
    public final void encode(Object seq, Object ctx) throws IOException
    {
        // Both casts come first, so passing the wrong types fails with ClassCastException.
        RecordMessage recordMessage = (RecordMessage)seq;
        ObjectEncoderContext encoderContext = ((ObjectEncoderContext) ctx);
        throw null;
    }

    static
    {
        // Every tag in this block shares this one encoding.
        final IntEncoding intEncoding = IntEncoding.DEFAULT;
        INSTANCE = new RecordEncoder();
        // Tags 1 through 6 repeat the same three steps: build the Tag, put it in a map keyed by
        // its annotation type, and wrap a copy of that map.
        Annotation field1 = new Tag(1, intEncoding);
        Map fieldMap1 = new HashMap<>();
        // Because annotationType() is the key, a map can hold only one annotation of each type.
        fieldMap1.put(field1.annotationType(), field1);
        // The unmodifiable view is over a new HashMap copy, so later edits to fieldMap1 would not
        // appear in it.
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
        Annotation field5 = new Tag(5, intEncoding);
        Map fieldMap5 = new HashMap<>();
        fieldMap5.put(field5.annotationType(), field5);
        Collections.unmodifiableMap(new HashMap<>(fieldMap5));
        Annotation field6 = new Tag(6, intEncoding);
        Map fieldMap6 = new HashMap<>();
        fieldMap6.put(field6.annotationType(), field6);
        Collections.unmodifiableMap(new HashMap<>(fieldMap6));
        // Tag 7 is typed as Tag, not Annotation, and is passed with its map to the call below
        // instead of going through the put-and-wrap steps.
        Tag field7 = new Tag(7, intEncoding);
        HashMap fieldMap7 = new HashMap<>();
        android.support.v4.media.a.g(field7, fieldMap7, field7, fieldMap7);
    }
}
