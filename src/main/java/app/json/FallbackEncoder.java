/*
 * Rejects whatever object reaches it by throwing EncodingException with the object's canonical
 * class name. An unsupported type therefore ends the encode instead of producing output.
 */
package app.json;

import encoders.EncodingException;
import encoders.ObjectEncoder;
import encoders.ObjectEncoderContext;

// Used when no encoder is registered for a type.
public final class FallbackEncoder implements ObjectEncoder<Object> {
  public static final FallbackEncoder INSTANCE = new FallbackEncoder();

  @Override
  public void encode(final Object obj, final ObjectEncoderContext ctx) {
    throw new EncodingException(
            "Couldn't find encoder for type " + obj.getClass().getCanonicalName());
  }
}
