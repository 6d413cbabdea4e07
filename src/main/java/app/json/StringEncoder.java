/*
 * Writes a String as a single JSON string value by passing it straight to the encoding context's
 * add.
 */
package app.json;

import encoders.ValueEncoder;
import encoders.ValueEncoderContext;

import java.io.IOException;

public final class StringEncoder implements ValueEncoder<String> {
  public static final StringEncoder INSTANCE = new StringEncoder();

  @Override
  public void encode(final String obj, final ValueEncoderContext ctx) throws IOException {
    ctx.add(obj);
  }
}
