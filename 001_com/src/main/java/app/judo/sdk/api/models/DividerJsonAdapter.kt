/*
 * Converts Divider objects to and from JSON objects with Moshi, handing each property to an
 * adapter taken from the Moshi instance in the constructor. fromJson reads keys in any order into
 * local variables and records which optional keys appeared in a bit mask. It then calls the
 * Divider constructor directly, or, when some optional keys were absent, a defaults constructor
 * looked up by reflection that receives the mask. sizeAndCoordinates is not a constructor argument
 * and is assigned onto the built object afterwards.
 */
package app.judo.sdk.api.models

import app.judo.sdk.ui.layout.composition.SizeAndCoordinates
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DividerJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Divider>() {
  /**
   * The position of each key here is the index that selectName returns and fromJson switches on,
   * so reordering this list means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "metadata",
      "backgroundColor", "offset", "padding", "frame", "layoutPriority", "sizeAndCoordinates")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  private val nullableMetadataAdapter: JsonAdapter<Metadata?> = moshi.adapter(Metadata::class.java,
      emptySet(), "metadata")

  private val colorVariantsAdapter: JsonAdapter<ColorVariants> =
      moshi.adapter(ColorVariants::class.java, emptySet(), "backgroundColor")

  private val nullablePointAdapter: JsonAdapter<Point?> = moshi.adapter(Point::class.java,
      emptySet(), "offset")

  private val nullablePaddingAdapter: JsonAdapter<Padding?> = moshi.adapter(Padding::class.java,
      emptySet(), "padding")

  private val nullableFrameAdapter: JsonAdapter<Frame?> = moshi.adapter(Frame::class.java,
      emptySet(), "frame")

  private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
      emptySet(), "layoutPriority")

  private val sizeAndCoordinatesAdapter: JsonAdapter<SizeAndCoordinates> =
      moshi.adapter(SizeAndCoordinates::class.java, emptySet(), "sizeAndCoordinates")

  /**
   * Cached defaults constructor, looked up on the first read that lacks an optional key; volatile,
   * so a value cached by one thread is visible to the others.
   */
  @Volatile
  private var constructorRef: Constructor<Divider>? = null

  /**
   * The capacity of 29 equals the length of the built text "GeneratedJsonAdapter(Divider)".
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Divider").append(')') }

  override fun fromJson(reader: JsonReader): Divider {
    var id: String? = null
    var name: String? = null
    var metadata: Metadata? = null
    var backgroundColor: ColorVariants? = null
    var offset: Point? = null
    var padding: Padding? = null
    var frame: Frame? = null
    var layoutPriority: Float? = null
    var sizeAndCoordinates: SizeAndCoordinates? = null
    // Starts with every bit set, and each optional key read clears its own bit (name 1, metadata
    // 2, offset 4, padding 5, frame 6, layoutPriority 7); bits 0 and 3, for id and
    // backgroundColor, are never cleared.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped along with their values instead of failing the read.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit null for id fails here, while an absent id fails only when the object is
        // built.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          metadata = nullableMetadataAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> backgroundColor =
            colorVariantsAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("backgroundColor", "backgroundColor", reader)
        4 -> {
          offset = nullablePointAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          padding = nullablePaddingAdapter.fromJson(reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          frame = nullableFrameAdapter.fromJson(reader)
          mask = mask and 0xffffffbf.toInt()
        }
        7 -> {
          layoutPriority = nullableFloatAdapter.fromJson(reader)
          mask = mask and 0xffffff7f.toInt()
        }
        8 -> sizeAndCoordinates =
            sizeAndCoordinatesAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("sizeAndCoordinates", "sizeAndCoordinates", reader)
      }
    }
    reader.endObject()
    // 0xffffff09 is -1 with bits 1, 2, 4, 5, 6 and 7 cleared, meaning all six optional keys were
    // present, even if their values were null; if only "frame" were missing, the mask would be
    // 0xffffff49 and the reflective path below would run.
    if (mask == 0xffffff09.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      val result = Divider(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name,
        metadata = metadata,
        backgroundColor = backgroundColor ?: throw Util.missingProperty("backgroundColor", "backgroundColor", reader),
        offset = offset,
        padding = padding,
        frame = frame,
        layoutPriority = layoutPriority
      )
      // When the key was absent, this keeps whatever sizeAndCoordinates the new object already
      // holds.
      result.sizeAndCoordinates = sizeAndCoordinates ?: result.sizeAndCoordinates
      return result
    }
    @Suppress("UNCHECKED_CAST")
    var constructor = this.constructorRef
    if (constructor == null) {
      // Looks up the constructor that takes the eight properties plus an int mask and the marker
      // type; each bit still set in the mask makes Kotlin fill that parameter with its declared
      // default.
      constructor = Divider::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Metadata::class.java, ColorVariants::class.java, Point::class.java, Padding::class.java,
          Frame::class.java, Float::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = constructor
    }
    // The trailing null fills the marker parameter.
    return constructor.newInstance(
      id ?: throw Util.missingProperty("id", "id", reader),
      name,
      metadata,
      backgroundColor ?: throw Util.missingProperty("backgroundColor", "backgroundColor", reader),
      offset,
      padding,
      frame,
      layoutPriority,
      mask,
      null
    ).apply {
      this.sizeAndCoordinates = sizeAndCoordinates ?: this.sizeAndCoordinates
    }
  }

  override fun toJson(writer: JsonWriter, value_: Divider?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written on each call, in the same order as the options list, with nullable
    // properties going through their nullable adapters.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("metadata")
    nullableMetadataAdapter.toJson(writer, value_.metadata)
    writer.name("backgroundColor")
    colorVariantsAdapter.toJson(writer, value_.backgroundColor)
    writer.name("offset")
    nullablePointAdapter.toJson(writer, value_.offset)
    writer.name("padding")
    nullablePaddingAdapter.toJson(writer, value_.padding)
    writer.name("frame")
    nullableFrameAdapter.toJson(writer, value_.frame)
    writer.name("layoutPriority")
    nullableFloatAdapter.toJson(writer, value_.layoutPriority)
    writer.name("sizeAndCoordinates")
    sizeAndCoordinatesAdapter.toJson(writer, value_.sizeAndCoordinates)
    writer.endObject()
  }
}
