/*
 * Reads integers that may arrive as JSON numbers or as strings, and maps JSON null and empty
 * strings to null.
 */
package app.config2

import com.google.gson.JsonSyntaxException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class IntegerTypeAdapter : TypeAdapter<Int>() {

    override fun write(out: JsonWriter?, value: Int?) {
        out?.value(value)
    }

    override fun read(reader: JsonReader): Int? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        // nextString also accepts numeric tokens, so 5 and "5" both give 5. Text such as "1.5" or
        // "abc" fails parseInt and surfaces as JsonSyntaxException.
        return try {
            val stringValue = reader.nextString()
            if ("" == stringValue) {
                null
            } else {
                Integer.parseInt(stringValue)
            }
        } catch (e: NumberFormatException) {
            throw JsonSyntaxException(e)
        }
    }
}
