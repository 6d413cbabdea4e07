/*
 * Provides one shared UserEvent encoder for d6.e_2. When the class initialises, it builds a single
 * field tag, numbered 1, in default mode and hands it to a.f. The method a casts its value and
 * context to their expected types.
 */
package app.encoders;

import java.io.IOException;
import java.util.HashMap;

public final class UserEventEncoder implements d6.e_2 {
    public static final UserEventEncoder INSTANCE = new UserEventEncoder();

    static {
        Mode mode = Mode.DEFAULT;
        FieldTag tag1 = new FieldTag(1, mode);
        HashMap properties1 = new HashMap<>();
        androidx.camera.core.impl.utils.a.f(tag1, properties1, tag1, properties1);
    }

    @Override
    public final void a(Object object, Object context) throws IOException {
        UserEvent userEvent = (UserEvent) object;
        d6.f_2 encoderContext = (d6.f_2) context;
        throw null;
    }
}
