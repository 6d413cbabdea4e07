/*
 * Writes values as JSON through an Android JsonWriter and is also the context that object and
 * value encoders write into. encodeValue dispatches on runtime type in a fixed order. Built-in
 * handling for null, numbers, arrays, collections and String-keyed maps comes first, then encoders
 * found by exact class, then enum names, then the fallback. Encoders call back into the add
 * methods and addField, which recurse into encodeValue for nested values, so one instance writes
 * the whole document.
 */
package app.json;

import android.util.Base64;
import android.util.JsonWriter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import encoders.EncodingException;
import encoders.FieldDescriptor;
import encoders.ObjectEncoder;
import encoders.ObjectEncoderContext;
import encoders.ValueEncoder;
import encoders.ValueEncoderContext;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

public final class JsonObjectWriter implements ObjectEncoderContext, ValueEncoderContext {

    public final JsonWriter jsonWriter;
    public final Map<Class<?>, ObjectEncoder<?>> objectEncoders;
    public final Map<Class<?>, ValueEncoder<?>> valueEncoders;
    public final ObjectEncoder<Object> fallbackEncoder;
    /**
     * When true, fields whose value is null are left out entirely rather than written as null.
     */
    public final boolean ignoreNullValues;

    /**
     * Checked by ensureActive; once it is false, every write that calls ensureActive throws
     * IllegalStateException.
     */
    public boolean contextActive = true;

    public JsonObjectWriter(
            @NonNull Writer writer,
            @NonNull Map<Class<?>, ObjectEncoder<?>> objectEncoders,
            @NonNull Map<Class<?>, ValueEncoder<?>> valueEncoders,
            ObjectEncoder<Object> fallbackEncoder,
            boolean ignoreNullValues) {
        this.jsonWriter = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }

    @NonNull
    @Override
    public ObjectEncoderContext add(@NonNull FieldDescriptor field, long value) throws IOException {
        ensureActive();
        // The name and the number are written directly, skipping encodeValue, so a long needs no
        // boxing or dispatch.
        jsonWriter.name(field.name);
        ensureActive();
        jsonWriter.value(value);
        return this;
    }

    @NonNull
    @Override
    public ObjectEncoderContext add(@NonNull FieldDescriptor field, @Nullable Object value) throws IOException {
        return addField(field.name, value);
    }

    @NonNull
    @Override
    public ValueEncoderContext add(@Nullable String value) throws IOException {
        ensureActive();
        jsonWriter.value(value);
        return this;
    }

    @NonNull
    @Override
    public ValueEncoderContext add(boolean value) throws IOException {
        ensureActive();
        jsonWriter.value(value);
        return this;
    }

    // When top is set, objects are written without their own enclosing braces.
    @NonNull
    public JsonObjectWriter encodeValue(@Nullable Object obj, boolean top) throws IOException {
        // Inline writing merges an object's fields into the already open object. Null, arrays,
        // collections, dates, enums and numbers have no fields to merge, so top rejects them, and
        // the message names null or the rejected class.
        if (top && (obj == null
                || obj.getClass().isArray()
                || obj instanceof Collection
                || obj instanceof Date
                || obj instanceof Enum
                || obj instanceof Number)) {
            throw new EncodingException(
                    String.format("%s cannot be encoded inline", obj == null ? null : obj.getClass()));
        }

        if (obj == null) {
            jsonWriter.nullValue();
            return this;
        }

        // Numbers are handled before any registered encoder, so an encoder registered for Integer
        // or Double is never consulted.
        if (obj instanceof Number) {
            jsonWriter.value((Number) obj);
            return this;
        }

        if (obj.getClass().isArray()) {
            if (obj instanceof byte[]) {
                byte[] bytes = (byte[]) obj;
                ensureActive();
                // Flag 2 is Base64.NO_WRAP, which gives one unbroken string: bytes {1, 2, 3}
                // become "AQID".
                jsonWriter.value(Base64.encodeToString(bytes, 2));
                return this;
            }

            // Other arrays become JSON arrays. Primitive elements are written directly, while
            // Number[] and Object[] elements recurse, so nulls, nested arrays and objects are
            // handled too.
            jsonWriter.beginArray();
            if (obj instanceof int[]) {
                for (int i : (int[]) obj) {
                    jsonWriter.value(i);
                }
            } else if (obj instanceof long[]) {
                for (long l : (long[]) obj) {
                    ensureActive();
                    jsonWriter.value(l);
                }
            } else if (obj instanceof double[]) {
                for (double d : (double[]) obj) {
                    jsonWriter.value(d);
                }
            } else if (obj instanceof boolean[]) {
                for (boolean b : (boolean[]) obj) {
                    jsonWriter.value(b);
                }
            } else if (obj instanceof Number[]) {
                for (Number n : (Number[]) obj) {
                    encodeValue(n, false);
                }
            } else {
                for (Object o : (Object[]) obj) {
                    encodeValue(o, false);
                }
            }
            jsonWriter.endArray();
            return this;
        }

        // Any Collection, including a Set, becomes a JSON array in its iteration order.
        if (obj instanceof Collection) {
            final Collection<?> collection = (Collection<?>) obj;
            jsonWriter.beginArray();
            for (Object element : collection) {
                encodeValue(element, false);
            }
            jsonWriter.endArray();
            return this;
        }

        // Map entries go through addField, so ignoreNullValues also drops entries whose value is
        // null.
        if (obj instanceof Map) {
            final Map<?, ?> map = (Map<?, ?>) obj;
            jsonWriter.beginObject();
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                final Object key = entry.getKey();
                try {
                    // A non-String key makes this cast fail, and the failure is rethrown as
                    // EncodingException naming the key and its class.
                    final String name = (String) key;
                    addField(name, entry.getValue());
                } catch (ClassCastException ex) {
                    throw new EncodingException(
                            String.format(
                                    "Only String keys are currently supported in maps, got %s of type %s instead.",
                                    key, key.getClass()),
                            ex);
                }
            }
            jsonWriter.endObject();
            return this;
        }

        // Lookup is by exact runtime class, so a subclass of a registered type does not match and
        // falls through to the later steps.
        final ObjectEncoder<Object> objectEncoder =
                (ObjectEncoder<Object>) objectEncoders.get(obj.getClass());
        if (objectEncoder != null) {
            // Nested values get their own braces. At top level, the encoder's fields go into the
            // object that is already open.
            if (!top) {
                jsonWriter.beginObject();
            }
            objectEncoder.encode(obj, this);
            if (!top) {
                jsonWriter.endObject();
            }
            return this;
        }

        final ValueEncoder<Object> valueEncoder =
                (ValueEncoder<Object>) valueEncoders.get(obj.getClass());
        // A value encoder writes one bare value, so no braces are added. With the builder's
        // defaults, Strings, Booleans and Dates end here.
        if (valueEncoder != null) {
            valueEncoder.encode(obj, this);
            return this;
        }

        // An enum without a registered encoder is written by constant name, so a constant RED
        // becomes "RED".
        if (obj instanceof Enum<?>) {
            final String name = ((Enum<?>) obj).name();
            ensureActive();
            jsonWriter.value(name);
            return this;
        }

        // The fallback is wrapped in braces like an object encoder. The default FallbackEncoder
        // throws right after the opening brace is written.
        final ObjectEncoder<Object> fallback = fallbackEncoder;
        if (!top) {
            jsonWriter.beginObject();
        }
        fallback.encode(obj, this);
        if (!top) {
            jsonWriter.endObject();
        }

        return this;
    }

    @NonNull
    public JsonObjectWriter addField(@NonNull String name, @Nullable Object obj) throws IOException {
        // Example: a field "a" holding null is dropped when ignoreNullValues is true, and written
        // as "a": null otherwise.
        if (ignoreNullValues) {
            if (obj == null) {
                return this;
            }
            ensureActive();
            jsonWriter.name(name);
            return encodeValue(obj, false);
        }

        ensureActive();
        jsonWriter.name(name);
        if (obj == null) {
            jsonWriter.nullValue();
            return this;
        }

        return encodeValue(obj, false);
    }

    /**
     * Guards the writes that call it: once contextActive is false, it throws IllegalStateException
     * instead of letting them proceed.
     */
    public final void ensureActive() throws IOException {
        if (!contextActive) {
            throw new IllegalStateException(
                    "Parent context used since this context was created."
                            + " Cannot use this context anymore.");
        }
    }
}
