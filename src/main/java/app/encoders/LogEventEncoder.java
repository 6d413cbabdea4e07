/*
 * Provides one shared LogEvent encoder for the d6.e_2 interface. When the class initialises, it
 * creates INSTANCE and then builds seven field tags, numbered 1 to 7, all in default mode. Tags 1
 * to 6 each go into a map keyed by annotation type, and tag 7 goes to a.f. The method a takes the
 * event and an encoder context and casts each one to its expected type.
 */
package app.encoders;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class LogEventEncoder implements d6.e_2 {
    public static final LogEventEncoder INSTANCE;

    static {
        Mode mode = Mode.DEFAULT;
        // INSTANCE is assigned before the seven tag steps, and the block runs once, the first time
        // the class is used.
        INSTANCE = new LogEventEncoder();
        // Each field's tag properties are built into a map that is not kept.
        Annotation tag1 = new FieldTag(1, mode);
        // The key is the tag's annotation type, so a second put of the same type into this map
        // would replace the first entry.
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
        Annotation tag4 = new FieldTag(4, mode);
        Map properties4 = new HashMap<>();
        properties4.put(tag4.annotationType(), tag4);
        Collections.unmodifiableMap(new HashMap<>(properties4));
        Annotation tag5 = new FieldTag(5, mode);
        Map properties5 = new HashMap<>();
        properties5.put(tag5.annotationType(), tag5);
        Collections.unmodifiableMap(new HashMap<>(properties5));
        Annotation tag6 = new FieldTag(6, mode);
        Map properties6 = new HashMap<>();
        properties6.put(tag6.annotationType(), tag6);
        Collections.unmodifiableMap(new HashMap<>(properties6));
        // The final tag, number 7, is passed to a.f together with its own map instead of being put
        // in that map directly.
        FieldTag tag7 = new FieldTag(7, mode);
        HashMap properties7 = new HashMap<>();
        androidx.camera.core.impl.utils.a.f(tag7, properties7, tag7, properties7);
    }

    @Override
    public final void a(Object object, Object context) throws IOException {
        // A value that is not a LogEvent throws ClassCastException here, and context must be a
        // d6.f_2.
        LogEvent event = (LogEvent) object;
        d6.f_2 encoderContext = (d6.f_2) context;
        throw null;
    }
}
