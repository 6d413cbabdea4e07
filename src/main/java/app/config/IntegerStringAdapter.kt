/*
 * Gson adapter for Int that returns null for JSON null or an empty string and otherwise parses the
 * value with toInt. Writing casts the value to Number.
 */
package app.config

import com.google.gson.JsonSyntaxException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * 将string转换成Int
 */
class IntegerStringAdapter : TypeAdapter<Any>() {
    override fun read(jsonReader: JsonReader): Any? {
        val token: JsonToken = jsonReader.peek()
        when (token){
            JsonToken.NULL -> jsonReader.nextNull()
            else -> try {
                // JsonReader.nextString also returns numeric tokens as text, so 7 and "7" both
                // give 7. Text like "1.5" or "abc" fails toInt and becomes a JsonSyntaxException.
                val value: String = jsonReader.nextString()
                return if ("" == value) {
                    null
                } else value.toInt()
            } catch (e: NumberFormatException) {
                throw JsonSyntaxException(e)
            }
        }
        return null
    }

    override fun write(jsonWriter: JsonWriter?, number: Any?) {
        val value = number as Number?
        jsonWriter?.value(value)
    }
}
