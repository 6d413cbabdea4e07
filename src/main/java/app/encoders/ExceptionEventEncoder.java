/*
 * Provides one shared ExceptionEvent encoder for the d6.e_2 interface. When the class initialises,
 * it creates INSTANCE and then builds field tags numbered 1 to 3 in default mode. The method a
 * takes the value and an encoder context and casts each one to its expected type.
 */
package app.encoders;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ExceptionEventEncoder implements d6.e_2 {
    public static final ExceptionEventEncoder INSTANCE;

    static {
        Mode mode = Mode.DEFAULT;
        // INSTANCE is assigned first in the block, so it is set before any tag is built.
        INSTANCE = new ExceptionEventEncoder();
        // Each field's tag properties are built into a map that is not kept.
        Annotation tag1 = new FieldTag(1, mode);
        Map properties1 = new HashMap<>();
        properties1.put(tag1.annotationType(), tag1);
        Collections.unmodifiableMap(new HashMap<>(properties1));
        Annotation tag2 = new FieldTag(2, mode);
        Map properties2 = new HashMap<>();
        properties2.put(tag2.annotationType(), tag2);
        Collections.unmodifiableMap(new HashMap<>(properties2));
        // Tag 3, the last, is handed to a.f together with its map, unlike tags 1 and 2.
        FieldTag tag3 = new FieldTag(3, mode);
        HashMap properties3 = new HashMap<>();
        androidx.camera.core.impl.utils.a.f(tag3, properties3, tag3, properties3);
    }

    @Override
    public final void a(Object object, Object context) throws IOException {
        // A value of any other type throws ClassCastException here, while null passes the cast.
        ExceptionEvent exceptionEvent = (ExceptionEvent) object;
        d6.f_2 encoderContext = (d6.f_2) context;
        throw null;
    }
}
