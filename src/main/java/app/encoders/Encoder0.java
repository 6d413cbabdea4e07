/*
 * Prepares field descriptors for encoding EqualityKey values. The class initializer first creates
 * the shared INSTANCE, then builds ProtoField tags 1 through 6, all with DEFAULT priority. Tags 1
 * to 5 each get a single-entry map keyed by annotationType(), which is copied into a read-only
 * view. Tag 6 and its raw map go to a.f instead. Method a takes its value and context as Object
 * and casts them to EqualityKey and f_2.
 */
package app.encoders;

import d6.e_2;
import d6.f_2;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;

public final class Encoder0 implements e_2 {
    public static final Encoder0 INSTANCE;

    static {
        // Builds a descriptor annotation for each encoded field tag.
        Priority priority = Priority.DEFAULT;
        // The encoder has no instance fields, so this one object can serve every caller.
        INSTANCE = new Encoder0();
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
        HashMap<Class<?>, Object> field4Annotations = new HashMap<>();
        field4Annotations.put(field4.annotationType(), field4);
        Collections.unmodifiableMap(new HashMap<>(field4Annotations));
        ProtoField field5 = new ProtoField(5, priority);
        HashMap<Class<?>, Object> field5Annotations = new HashMap<>();
        field5Annotations.put(field5.annotationType(), field5);
        Collections.unmodifiableMap(new HashMap<>(field5Annotations));
        ProtoField field6 = new ProtoField(6, priority);
        HashMap field6Annotations = new HashMap<>();
        androidx.camera.core.impl.utils.a.f(field6, field6Annotations, field6, field6Annotations);
    }

    @Override
    public final void a(Object value, Object encoderContext) throws IOException {
        // A value that is not an EqualityKey, or a context that is not an f_2, fails here with
        // ClassCastException.
        EqualityKey key = (EqualityKey) value;
        f_2 context = (f_2) encoderContext;
        throw null;
    }
}
