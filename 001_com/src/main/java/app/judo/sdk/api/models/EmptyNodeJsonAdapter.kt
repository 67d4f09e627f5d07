/*
 * Reads and writes EmptyNode as a JSON object, ignoring any keys the input holds and always
 * writing an empty object.
 */
package app.judo.sdk.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class EmptyNodeJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EmptyNode>() {
  /**
   * Because no names are listed, selectName returns -1 for every key, so each key and its value is
   * skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of()

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("EmptyNode").append(')') }

  override fun fromJson(reader: JsonReader): EmptyNode {
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Nothing from the input is kept, because an EmptyNode has no state to set.
    return EmptyNode()
  }

  override fun toJson(writer: JsonWriter, value_: EmptyNode?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.endObject()
  }
}
