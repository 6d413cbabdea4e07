/*
 * Sets up field descriptors for Payload10 values. The class initializer creates the shared
 * INSTANCE, then builds ProtoField tags 1 to 4, each with the DEFAULT priority. Tags 1 to 3 each
 * go into a one-entry map keyed by annotationType() and copied into a read-only view; the last
 * tag, 4, goes to a.f with its raw map.
 */
package app.encoders;

import d6.e_2;
import d6.f_2;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;

public final class Encoder10 implements e_2 {
    public static final Encoder10 INSTANCE;

    static {
        // Builds a descriptor annotation for each encoded field tag.
        Priority priority = Priority.DEFAULT;
        // No instance fields exist, so this single object is shared by all users.
        INSTANCE = new Encoder10();
        ProtoField field1 = new ProtoField(1, priority);
        HashMap<Class<?>, Object> field1Annotations = new HashMap<>();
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
        HashMap field4Annotations = new HashMap<>();
        androidx.camera.core.impl.utils.a.f(field4, field4Annotations, field4, field4Annotations);
    }

    @Override
    public final void a(Object value, Object encoderContext) throws IOException {
        // Casting fails with ClassCastException unless value is a Payload10 and encoderContext is
        // an f_2.
        Payload10 payload = (Payload10) value;
        f_2 context = (f_2) encoderContext;
        throw null;
    }
}
