/*
 * Prepares field descriptors for encoding Payload2 values. The class initializer creates the
 * shared INSTANCE first, then builds ProtoField tags 1 through 7 with one DEFAULT priority. Tags 1
 * to 6 each get their own single-entry map, keyed by the annotation type, which is copied into a
 * read-only view. Tag 7, the last, is passed with its raw map to a.f instead. Method a receives
 * its value and context as Object and casts them.
 */
package app.encoders;

import d6.e_2;
import d6.f_2;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;

public final class Encoder2 implements e_2 {
    public static final Encoder2 INSTANCE;

    static {
        // Builds a descriptor annotation for each encoded field tag.
        Priority priority = Priority.DEFAULT;
        // The encoder keeps no per-instance state, so this one object serves every caller.
        INSTANCE = new Encoder2();
        ProtoField field1 = new ProtoField(1, priority);
        HashMap<Class<?>, Object> field1Annotations = new HashMap<>();
        // Each map is keyed by the class that its ProtoField reports from annotationType(), so
        // every tag uses the same key.
        field1Annotations.put(field1.annotationType(), field1);
        Collections.unmodifiableMap(new HashMap<>(field1Annotations));
        ProtoField field2 = new ProtoField(2, priority);
        HashMap<Class<?>, Object> field2Annotations = new HashMap<>();
        field2Annotations.put(field2.annotationType(), field2);
        Collections.unmodifiableMap(new HashMap<>(field2Annotations));
        ProtoField field3 = new ProtoField(3, priority);
        HashMap<Class<?>, Object> field3Annotations = new HashMap<>();
        field3Annotations.put(field3.annotationType(), field3);
        Collections.unmodifiableMap(new HashMap<>(field3Annotations));
        ProtoField field4 = new ProtoField(4, priority);
        HashMap<Class<?>, Object> field4Annotations = new HashMap<>();
        field4Annotations.put(field4.annotationType(), field4);
        Collections.unmodifiableMap(new HashMap<>(field4Annotations));
        ProtoField field5 = new ProtoField(5, priority);
        HashMap<Class<?>, Object> field5Annotations = new HashMap<>();
        field5Annotations.put(field5.annotationType(), field5);
        Collections.unmodifiableMap(new HashMap<>(field5Annotations));
        ProtoField field6 = new ProtoField(6, priority);
        HashMap<Class<?>, Object> field6Annotations = new HashMap<>();
        field6Annotations.put(field6.annotationType(), field6);
        Collections.unmodifiableMap(new HashMap<>(field6Annotations));
        ProtoField field7 = new ProtoField(7, priority);
        HashMap field7Annotations = new HashMap<>();
        androidx.camera.core.impl.utils.a.f(field7, field7Annotations, field7, field7Annotations);
    }

    @Override
    public final void a(Object value, Object encoderContext) throws IOException {
        // Fails with ClassCastException unless value is a Payload2 and encoderContext is an f_2.
        Payload2 payload = (Payload2) value;
        f_2 context = (f_2) encoderContext;
        throw null;
    }
}
