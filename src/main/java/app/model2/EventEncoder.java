/*
 * Encodes an EventData by adding three named fields to an ObjectEncoderContext, using one shared
 * instance. The static block builds one FieldDescriptor per field from a map keyed by the Tag's
 * annotation type, numbered 1 to 3 in the order encode adds them.
 */
package app.model2;

import androidx.appcompat.view.b_2;

import encoders.FieldDescriptor;
import encoders.ObjectEncoder;
import encoders.ObjectEncoderContext;

import java.io.IOException;
import java.util.HashMap;

public final class EventEncoder implements ObjectEncoder {
    public static final EventEncoder INSTANCE;
    public static final FieldDescriptor OPTIONS_DESCRIPTOR;
    public static final FieldDescriptor EVENT_TYPE_DESCRIPTOR;
    public static final FieldDescriptor ERROR_CODE_DESCRIPTOR;

    static {
        Retention retention = Retention.DEFAULT;

        INSTANCE = new EventEncoder();

        // Each descriptor gets its own fresh map, so no two descriptors hold the same map object.
        Tag tag = new Tag(1, retention);
        HashMap map = new HashMap();
        map.put(tag.annotationType(), tag);
        OPTIONS_DESCRIPTOR = new FieldDescriptor("options", b_2.b(map), null);

        tag = new Tag(2, retention);
        map = new HashMap();
        map.put(tag.annotationType(), tag);
        EVENT_TYPE_DESCRIPTOR = new FieldDescriptor("eventType", b_2.b(map), null);

        tag = new Tag(3, retention);
        map = new HashMap();
        map.put(tag.annotationType(), tag);
        ERROR_CODE_DESCRIPTOR = new FieldDescriptor("errorCode", b_2.b(map), null);
    }

    @Override
    public void encode(Object object, Object object2) throws IOException {
        // Both casts throw ClassCastException if the encoder is handed objects of other types.
        EventData data = (EventData) object;
        ObjectEncoderContext context = (ObjectEncoderContext) object2;
        context.add(OPTIONS_DESCRIPTOR, data.options);
        // eventType is added with a null value, not a value read from data.
        context.add(EVENT_TYPE_DESCRIPTOR, null);
        context.add(ERROR_CODE_DESCRIPTOR, data.errorCode);
    }
}
