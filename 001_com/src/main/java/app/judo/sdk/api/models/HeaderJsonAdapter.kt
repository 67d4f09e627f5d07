/*
 * Reads and writes a Header as a JSON object with two string keys, key and value, through one
 * shared String adapter. fromJson skips unknown keys and throws when either key is missing or
 * holds null; toJson throws on a null Header and otherwise writes both keys in order.
 */
package app.judo.sdk.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class HeaderJsonAdapter(moshi: Moshi) : JsonAdapter<Header>() {
    private val options: JsonReader.Options = JsonReader.Options.of("key", "value")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "key")

    override fun toString(): String = "GeneratedJsonAdapter(Header)"

    override fun fromJson(reader: JsonReader): Header {
        var key: String? = null
        var value_: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> key =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key", reader)

                // A repeated key replaces the earlier value read for it.
                1 -> value_ = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("value__", "value", reader)
            }
        }
        reader.endObject()
        // Missing keys are only detected here, after the whole object has been consumed.
        return Header(
            key ?: throw Util.missingProperty("key", "key", reader),
            value_ ?: throw Util.missingProperty("value__", "value", reader),
        )
    }

    /**
     * Callers needing to write a null Header must wrap this adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: Header?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("key"); stringAdapter.toJson(writer, value_.key)
        writer.name("value"); stringAdapter.toJson(writer, value_.value)
        writer.endObject()
    }
}
