/*
 * Serializes one object graph to JSON on a Writer. The encoder maps, fallback and null policy are
 * read from the builder on each call, so encoders registered later still apply.
 */
package app.json;

import androidx.annotation.NonNull;

import encoders.DataEncoder;

import java.io.IOException;
import java.io.Writer;

public class JsonEncoder implements DataEncoder {
    public final JsonEncoderBuilder config;

    public JsonEncoder(JsonEncoderBuilder config) {
        this.config = config;
    }

    @Override
    public void encode(@NonNull Object value, @NonNull Writer output) throws IOException {
        final JsonObjectWriter context =
                new JsonObjectWriter(
                        output, this.config.objectEncoders, this.config.valueEncoders, this.config.fallbackEncoder,
                        this.config.ignoreNullValues);
        // false writes the value standalone with its own braces. The flush then pushes the
        // buffered output to the Writer without closing it.
        context.encodeValue(value, false);
        context.ensureActive();
        context.jsonWriter.flush();
    }
}
