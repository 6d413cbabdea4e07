/*
 * Provides one shared SessionInfo encoder for the d6.e_2 interface. When the class initialises, it
 * creates INSTANCE and then builds four field tags, numbered 1 to 4, in default mode. Tags 1 to 3
 * go into maps keyed by annotation type, and tag 4 goes to a.f. The method a casts its value and
 * context to their expected types.
 */
package app.encoders;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class SessionInfoEncoder implements d6.e_2 {
    public static final SessionInfoEncoder INSTANCE;

    static {
        Mode mode = Mode.DEFAULT;
        // INSTANCE is assigned before any tag is built, and the block runs once, the first time
        // the class is used.
        INSTANCE = new SessionInfoEncoder();
        // Each field's tag properties are built into a map that is not kept.
        Annotation tag1 = new FieldTag(1, mode);
        Map properties1 = new HashMap<>();
        properties1.put(tag1.annotationType(), tag1);
        Collections.unmodifiableMap(new HashMap<>(properties1));
        Annotation tag2 = new FieldTag(2, mode);
        Map properties2 = new HashMap<>();
        properties2.put(tag2.annotationType(), tag2);
        Collections.unmodifiableMap(new HashMap<>(properties2));
        Annotation tag3 = new FieldTag(3, mode);
        Map properties3 = new HashMap<>();
        properties3.put(tag3.annotationType(), tag3);
        Collections.unmodifiableMap(new HashMap<>(properties3));
        // Tag 4, the last, is passed to a.f together with its map.
        FieldTag tag4 = new FieldTag(4, mode);
        HashMap properties4 = new HashMap<>();
        androidx.camera.core.impl.utils.a.f(tag4, properties4, tag4, properties4);
    }

    @Override
    public final void a(Object object, Object context) throws IOException {
        // A value that is not a SessionInfo throws ClassCastException here.
        SessionInfo sessionInfo = (SessionInfo) object;
        d6.f_2 encoderContext = (d6.f_2) context;
        throw null;
    }
}
