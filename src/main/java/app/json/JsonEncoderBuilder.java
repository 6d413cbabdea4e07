/*
 * Collects what a JsonEncoder needs: object encoders that write fields into a JSON object, value
 * encoders that write one bare value, a fallback for unknown types, and the null-field policy.
 * String, Boolean and Date start with value encoders.
 */
package app.json;

import androidx.annotation.NonNull;

import encoders.ObjectEncoder;
import encoders.ValueEncoder;
import encoders.ValueEncoderContext;

import registry.TypedRegistry;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class JsonEncoderBuilder implements TypedRegistry {
  public static final DateEncoder dateEncoder = new DateEncoder();

  public final Map<Class<?>, ObjectEncoder<?>> objectEncoders;
  public final Map<Class<?>, ValueEncoder<?>> valueEncoders;
  public ObjectEncoder<Object> fallbackEncoder;
  public boolean ignoreNullValues;

  public JsonEncoderBuilder() {
    this.objectEncoders = new HashMap<>();
    this.valueEncoders = new HashMap<>();
    this.fallbackEncoder = FallbackEncoder.INSTANCE;
    this.ignoreNullValues = false;

    // A type is kept in only one of the two maps: adding a value encoder removes any object
    // encoder for that type, and register does the reverse, so the latest registration wins.
    this.valueEncoders.put(String.class, StringEncoder.INSTANCE);
    this.objectEncoders.remove(String.class);
    this.valueEncoders.put(Boolean.class, BooleanEncoder.INSTANCE);
    this.objectEncoders.remove(Boolean.class);
    this.valueEncoders.put(Date.class, dateEncoder);
    this.objectEncoders.remove(Date.class);
  }

  @NonNull
  @Override
  public <U> TypedRegistry register(@NonNull Class<U> type, @NonNull ObjectEncoder<? super U> encoder) {
    this.objectEncoders.put(type, encoder);
    this.valueEncoders.remove(type);
    return this;
  }

  // Writes dates as ISO-8601 timestamps in UTC.
  public static final class DateEncoder implements ValueEncoder<Date> {
    /**
     * The pattern ends in a literal Z, so the zone is set to UTC to make that suffix true.
     * Example: new Date(0) becomes 1970-01-01T00:00:00.000Z.
     */
    public static final DateFormat ISO_FORMAT;

    static {
      ISO_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
      ISO_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public void encode(@NonNull Date value, @NonNull ValueEncoderContext output) throws IOException {
      output.add(ISO_FORMAT.format(value));
    }
  }
}
