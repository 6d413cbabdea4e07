/*
 * Prepares field descriptors for encoding Payload6 values, the widest set here. The class
 * initializer creates the shared INSTANCE first, then builds ProtoField tags 1 through 9, all
 * sharing the DEFAULT priority read once at the top. Tags 1 to 8 each get a single-entry map keyed
 * by annotationType(), which is copied into a read-only view. Tag 9, the last, goes with its raw
 * map to a.f instead. Method a receives its value and context as Object and casts them.
 */
package app.encoders;

import d6.e_2;
import d6.f_2;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;

public final class Encoder6 implements e_2 {
    public static final Encoder6 INSTANCE;

    static {
        // Builds a descriptor annotation for each encoded field tag.
        Priority priority = Priority.DEFAULT;
        // The encoder keeps no per-instance state, so this one object serves every caller.
        INSTANCE = new Encoder6();
        ProtoField field1 = new ProtoField(1, priority);
        HashMap<Class<?>, Object> field1Annotations = new HashMap<>();
        // The key is the class that field1 reports from annotationType(); each later tag's map
        // uses the same key.
        field1Annotations.put(field1.annotationType(), field1);
        // Copying before wrapping means the read-only view does not follow later changes to
        // field1Annotations.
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
        HashMap<Class<?>, Object> field7Annotations = new HashMap<>();
        field7Annotations.put(field7.annotationType(), field7);
        Collections.unmodifiableMap(new HashMap<>(field7Annotations));
        ProtoField field8 = new ProtoField(8, priority);
        HashMap<Class<?>, Object> field8Annotations = new HashMap<>();
        field8Annotations.put(field8.annotationType(), field8);
        Collections.unmodifiableMap(new HashMap<>(field8Annotations));
        ProtoField field9 = new ProtoField(9, priority);
        HashMap field9Annotations = new HashMap<>();
        androidx.camera.core.impl.utils.a.f(field9, field9Annotations, field9, field9Annotations);
    }

    @Override
    public final void a(Object value, Object encoderContext) throws IOException {
        // Fails with ClassCastException unless value is a Payload6 and encoderContext is an f_2.
        Payload6 payload = (Payload6) value;
        f_2 context = (f_2) encoderContext;
        throw null;
    }
}
