/*
 * Encodes EntryMessage objects through an ObjectEncoderContext. Loading the class creates one
 * shared encoder and a Tag with field number 1.
 */
package app.model2;

import encoders.ObjectEncoder;
import encoders.ObjectEncoderContext;
import java.io.IOException;
import java.util.HashMap;

public final class EntryEncoder implements ObjectEncoder
{
    public static final EntryEncoder INSTANCE;

    @Override
    public final void encode(Object src, Object ctx) throws IOException
    {
        // Both casts run before anything else, so a wrong source or context type fails here with
        // ClassCastException.
        final EntryMessage entryMessage = (EntryMessage)src;
        ObjectEncoderContext encoderContext = ((ObjectEncoderContext) ctx);
        throw null;
    }

    static
    {
        final IntEncoding intEncoding = IntEncoding.DEFAULT;
        INSTANCE = new EntryEncoder();
        // Field number 1 with the DEFAULT integer encoding.
        Tag key = new Tag(1, intEncoding);
        HashMap keyMap = new HashMap<>();
        android.support.v4.media.a.g(key, keyMap, key, keyMap);
    }
}
