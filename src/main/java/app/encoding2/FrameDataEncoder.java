/*
 * Encodes a FrameData into a d6 ObjectEncoderContext as seven numbered fields. The static block
 * builds one shared FieldDescriptor per field. Each descriptor pairs the field's name with the
 * result of androidx.camera.core.impl.utils.a.d over a one-entry map holding that field's
 * ProtoField. encode then passes each descriptor, with the matching FrameData value, to the
 * context's b method.
 */
package app.encoding2;

import java.io.IOException;
import java.util.HashMap;
import d6.FieldDescriptor;
import d6.ObjectEncoder;
import d6.ObjectEncoderContext;

public final class FrameDataEncoder implements ObjectEncoder {
    public static final FrameDataEncoder INSTANCE;
    /**
     * Field numbers follow declaration order, so durationMs is 1 and rotationDegrees is 7; each
     * descriptor's name matches the FrameData field it is paired with in encode.
     */
    public static final FieldDescriptor durationMsDescriptor;
    public static final FieldDescriptor imageSourceDescriptor;
    public static final FieldDescriptor imageFormatDescriptor;
    public static final FieldDescriptor imageByteSizeDescriptor;
    public static final FieldDescriptor imageWidthDescriptor;
    public static final FieldDescriptor imageHeightDescriptor;
    public static final FieldDescriptor rotationDegreesDescriptor;

    @Override  // d6.ObjectEncoder
    public final void encode(Object value, Object context) throws IOException {
        FrameData frameData = (FrameData) value;
        ObjectEncoderContext encoderContext = (ObjectEncoderContext) context;
        // Calls go in field-number order, 1 through 7, one per FrameData field, with no null
        // check, so a null value fails at the first field access with NullPointerException.
        encoderContext.b(FrameDataEncoder.durationMsDescriptor, frameData.durationMs);
        encoderContext.b(FrameDataEncoder.imageSourceDescriptor, frameData.imageSource);
        encoderContext.b(FrameDataEncoder.imageFormatDescriptor, frameData.imageFormat);
        encoderContext.b(FrameDataEncoder.imageByteSizeDescriptor, frameData.imageByteSize);
        encoderContext.b(FrameDataEncoder.imageWidthDescriptor, frameData.imageWidth);
        encoderContext.b(FrameDataEncoder.imageHeightDescriptor, frameData.imageHeight);
        encoderContext.b(FrameDataEncoder.rotationDegreesDescriptor, frameData.rotationDegrees);
    }

    static {
        // All seven ProtoField objects share this one mode.
        EncodingMode encodingMode = EncodingMode.DEFAULT;
        INSTANCE = new FrameDataEncoder();
        // Worked pattern for field 1: ProtoField(1, DEFAULT) is stored in a fresh map under its
        // annotationType(), so the map has one entry. That map goes through a.d and becomes part
        // of the descriptor named durationMs. Fields 2 to 7 repeat these steps with their own
        // number and name.
        ProtoField field1 = new ProtoField(1, encodingMode);
        HashMap properties1 = new HashMap();
        properties1.put(field1.annotationType(), field1);
        durationMsDescriptor = new FieldDescriptor("durationMs", androidx.camera.core.impl.utils.a.d(properties1), null);
        ProtoField field2 = new ProtoField(2, encodingMode);
        HashMap properties2 = new HashMap();
        properties2.put(field2.annotationType(), field2);
        imageSourceDescriptor = new FieldDescriptor("imageSource", androidx.camera.core.impl.utils.a.d(properties2), null);
        ProtoField field3 = new ProtoField(3, encodingMode);
        HashMap properties3 = new HashMap();
        properties3.put(field3.annotationType(), field3);
        imageFormatDescriptor = new FieldDescriptor("imageFormat", androidx.camera.core.impl.utils.a.d(properties3), null);
        ProtoField field4 = new ProtoField(4, encodingMode);
        HashMap properties4 = new HashMap();
        properties4.put(field4.annotationType(), field4);
        imageByteSizeDescriptor = new FieldDescriptor("imageByteSize", androidx.camera.core.impl.utils.a.d(properties4), null);
        ProtoField field5 = new ProtoField(5, encodingMode);
        HashMap properties5 = new HashMap();
        properties5.put(field5.annotationType(), field5);
        imageWidthDescriptor = new FieldDescriptor("imageWidth", androidx.camera.core.impl.utils.a.d(properties5), null);
        ProtoField field6 = new ProtoField(6, encodingMode);
        HashMap properties6 = new HashMap();
        properties6.put(field6.annotationType(), field6);
        imageHeightDescriptor = new FieldDescriptor("imageHeight", androidx.camera.core.impl.utils.a.d(properties6), null);
        ProtoField field7 = new ProtoField(7, encodingMode);
        HashMap properties7 = new HashMap();
        properties7.put(field7.annotationType(), field7);
        rotationDegreesDescriptor = new FieldDescriptor("rotationDegrees", androidx.camera.core.impl.utils.a.d(properties7), null);
    }
}
