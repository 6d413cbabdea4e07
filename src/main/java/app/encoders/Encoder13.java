/*
 * Sets up field descriptors for Payload13 values. The class initializer creates the shared
 * INSTANCE, then builds ProtoField tags 1 to 3 with DEFAULT priority. Tags 1 and 2 each go into a
 * one-entry map keyed by annotationType() and copied into a read-only view; tag 3 and its map go
 * to a.f instead.
 */
package app.encoders;

import d6.e_2;
import d6.f_2;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;

public final class Encoder13 implements e_2 {
    public static final Encoder13 INSTANCE;

    static {
        // Builds a descriptor annotation for each encoded field tag.
        Priority priority = Priority.DEFAULT;
        INSTANCE = new Encoder13();
        ProtoField field1 = new ProtoField(1, priority);
        HashMap<Class<?>, Object> field1Annotations = new HashMap<>();
        field1Annotations.put(field1.annotationType(), field1);
        Collections.unmodifiableMap(new HashMap<>(field1Annotations));
        ProtoField field2 = new ProtoField(2, priority);
        HashMap<Class<?>, Object> field2Annotations = new HashMap<>();
        field2Annotations.put(field2.annotationType(), field2);
        Collections.unmodifiableMap(new HashMap<>(field2Annotations));
        ProtoField field3 = new ProtoField(3, priority);
        HashMap field3Annotations = new HashMap<>();
        androidx.camera.core.impl.utils.a.f(field3, field3Annotations, field3, field3Annotations);
    }

    @Override
    public final void a(Object value, Object encoderContext) throws IOException {
        // Casting fails with ClassCastException unless value is a Payload13 and encoderContext is
        // an f_2.
        Payload13 payload = (Payload13) value;
        f_2 context = (f_2) encoderContext;
        throw null;
    }
}
