/*
 * Writes a Boolean as a bare JSON true or false by passing it straight to the encoding context's
 * add.
 */
package app.json;

import encoders.ValueEncoder;
import encoders.ValueEncoderContext;

import java.io.IOException;

public final class BooleanEncoder implements ValueEncoder<Boolean> {
  public static final BooleanEncoder INSTANCE = new BooleanEncoder();

  @Override
  public void encode(final Boolean obj, final ValueEncoderContext ctx) throws IOException {
    ctx.add(obj);
  }
}
