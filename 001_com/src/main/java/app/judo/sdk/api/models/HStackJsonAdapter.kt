/*
 * Converts HStack nodes to and from JSON objects with Moshi, one key per property, using a
 * delegate adapter per property type taken from the Moshi instance. fromJson streams the keys into
 * locals and records in a bitmask which defaultable properties appeared. It then builds the HStack
 * through the primary constructor, or through Kotlin's defaults constructor (found by reflection
 * and cached) when some are absent. sizeAndCoordinates is assigned after construction, and toJson
 * writes all eighteen keys in a fixed order.
 */
package app.judo.sdk.api.models

import app.judo.sdk.ui.layout.composition.SizeAndCoordinates
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HStackJsonAdapter(moshi: Moshi) : JsonAdapter<HStack>() {
    /**
     * selectName returns the index of a matched key in this list, so this order must match the
     * numbered branches in fromJson; a key not listed yields -1.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id", "name", "metadata", "spacing", "alignment", "padding",
            "frame", "layoutPriority", "offset", "shadow", "opacity", "overlay", "mask",
            "action", "background", "border",
            "childIDs", "sizeAndCoordinates",
        )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")
    private val nullableMetadataAdapter: JsonAdapter<Metadata?> = moshi.adapter(Metadata::class.java, emptySet(), "metadata")
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(), "spacing")
    private val verticalAlignmentAdapter: JsonAdapter<VerticalAlignment> = moshi.adapter(VerticalAlignment::class.java, emptySet(), "alignment")
    private val nullablePaddingAdapter: JsonAdapter<Padding?> = moshi.adapter(Padding::class.java, emptySet(), "padding")
    private val nullableFrameAdapter: JsonAdapter<Frame?> = moshi.adapter(Frame::class.java, emptySet(), "frame")
    /**
     * The boxed Float type lets null through; this one delegate serves both layoutPriority and
     * opacity.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType, emptySet(), "layoutPriority")
    private val nullablePointAdapter: JsonAdapter<Point?> = moshi.adapter(Point::class.java, emptySet(), "offset")
    private val nullableShadowAdapter: JsonAdapter<Shadow?> = moshi.adapter(Shadow::class.java, emptySet(), "shadow")
    private val nullableOverlayAdapter: JsonAdapter<Overlay?> = moshi.adapter(Overlay::class.java, emptySet(), "overlay")
    private val nullableNodeAdapter: JsonAdapter<app.judo.sdk.api.models.Node?> = moshi.adapter(app.judo.sdk.api.models.Node::class.java, emptySet(), "mask")
    private val nullableActionAdapter: JsonAdapter<Action?> = moshi.adapter(Action::class.java, emptySet(), "action")
    private val nullableBackgroundAdapter: JsonAdapter<Background?> = moshi.adapter(Background::class.java, emptySet(), "background")
    private val nullableBorderAdapter: JsonAdapter<Border?> = moshi.adapter(Border::class.java, emptySet(), "border")
    /**
     * Built with a parameterized type so the String element type is kept despite erasure of List.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "childIDs")
    private val sizeAndCoordinatesAdapter: JsonAdapter<SizeAndCoordinates> = moshi.adapter(SizeAndCoordinates::class.java, emptySet(), "sizeAndCoordinates")

    override fun toString(): String = "GeneratedJsonAdapter(HStack)"

    /**
     * Holds the defaults constructor after its first reflective lookup; volatile so a value stored
     * by one thread is seen by others, while concurrent first calls may each do the lookup and
     * store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<HStack>? = null
    override fun fromJson(reader: JsonReader): HStack? {
        var id: String? = null
        var name: String? = null
        var metadata: Metadata? = null
        var spacing: Float? = null
        var alignment: VerticalAlignment? = null
        var padding: Padding? = null
        var frame: Frame? = null
        var layoutPriority: Float? = null
        var offset: Point? = null
        var shadow: Shadow? = null
        var opacity: Float? = null
        var overlay: Overlay? = null
        var mask: app.judo.sdk.api.models.Node? = null
        var action: Action? = null
        var background: Background? = null
        var border: Border? = null
        var childIDs: List<String>? = null
        var sizeAndCoordinates: SizeAndCoordinates? = null
        // Bit i stands for options index i: all bits start set and each read of a defaultable
        // property clears its bit. Bits 0, 3 and 4 (id, spacing, alignment) are never cleared, and
        // sizeAndCoordinates has no bit since it is not a constructor argument.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                // An explicit JSON null is accepted and still clears the bit, so null is passed
                // through instead of the default.
                1 -> { name = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 0x0002.inv() }
                2 -> { metadata = nullableMetadataAdapter.fromJson(reader); mask0 = mask0 and 0x0004.inv() }
                3 -> spacing = floatAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("spacing", "spacing", reader)
                4 -> alignment = verticalAlignmentAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("alignment", "alignment", reader)
                5 -> { padding = nullablePaddingAdapter.fromJson(reader); mask0 = mask0 and 0x0020.inv() }
                6 -> { frame = nullableFrameAdapter.fromJson(reader); mask0 = mask0 and 0x0040.inv() }
                7 -> { layoutPriority = nullableFloatAdapter.fromJson(reader); mask0 = mask0 and 0x0080.inv() }
                8 -> { offset = nullablePointAdapter.fromJson(reader); mask0 = mask0 and 0x0100.inv() }
                9 -> { shadow = nullableShadowAdapter.fromJson(reader); mask0 = mask0 and 0x0200.inv() }
                10 -> { opacity = nullableFloatAdapter.fromJson(reader); mask0 = mask0 and 0x0400.inv() }
                11 -> { overlay = nullableOverlayAdapter.fromJson(reader); mask0 = mask0 and 0x0800.inv() }
                12 -> { mask = nullableNodeAdapter.fromJson(reader); mask0 = mask0 and 0x1000.inv() }
                13 -> { action = nullableActionAdapter.fromJson(reader); mask0 = mask0 and 0x2000.inv() }
                14 -> { background = nullableBackgroundAdapter.fromJson(reader); mask0 = mask0 and 0x4000.inv() }
                15 -> { border = nullableBorderAdapter.fromJson(reader); mask0 = mask0 and 0x8000.inv() }
                // childIDs rejects an explicit null, yet its bit lets the constructor default it
                // when the key is absent.
                16 -> { childIDs = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("childIDs", "childIDs", reader); mask0 = mask0 and 0x10000.inv() }
                17 -> sizeAndCoordinates = sizeAndCoordinatesAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("sizeAndCoordinates", "sizeAndCoordinates", reader)
            }
        }
        reader.endObject()
        val node: HStack
        // All defaulted properties were present, so the primary constructor can be used directly
        if (mask0 == 0xFFFE0019.toInt()) {
            // Reaching here means childIDs holds a value read as non-null; id, spacing and
            // alignment may still be missing and are checked one by one.
            node = HStack(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name,
                metadata = metadata,
                spacing = spacing ?: throw Util.missingProperty("spacing", "spacing", reader),
                alignment = alignment ?: throw Util.missingProperty("alignment", "alignment", reader),
                padding = padding,
                frame = frame,
                layoutPriority = layoutPriority,
                offset = offset,
                shadow = shadow,
                opacity = opacity,
                overlay = overlay,
                mask = mask,
                action = action,
                background = background,
                border = border,
                childIDs = childIDs!!,
            )
        } else {
            // The synthetic defaults constructor takes the usual arguments plus the int mask and a
            // DefaultConstructorMarker; Kotlin substitutes the declared default for each parameter
            // whose mask bit is set. Float appears once as a primitive for spacing and twice boxed
            // for the nullable floats, matching that signature.
            val ctor = this.constructorRef ?: HStack::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, Metadata::class.java, Float::class.javaPrimitiveType, VerticalAlignment::class.java,
                Padding::class.java, Frame::class.java, Float::class.javaObjectType, Point::class.java, Shadow::class.java,
                Float::class.javaObjectType, Overlay::class.java, app.judo.sdk.api.models.Node::class.java, Action::class.java,
                Background::class.java, Border::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // Absent values go in as null and are replaced by defaults where their mask bit is
            // set; the trailing null fills the marker slot.
            node = ctor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                name, metadata,
                spacing ?: throw Util.missingProperty("spacing", "spacing", reader),
                alignment ?: throw Util.missingProperty("alignment", "alignment", reader),
                padding, frame, layoutPriority, offset, shadow, opacity, overlay, mask, action, background, border, childIDs, mask0, null
            )
        }
        // When the key was absent the node keeps the value it was constructed with.
        node.sizeAndCoordinates = sizeAndCoordinates ?: node.sizeAndCoordinates
        return node
    }

    /**
     * Each property is written under the same key fromJson reads, in options order; a null HStack
     * throws, so callers writing nullable values must wrap this adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: HStack?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id"); stringAdapter.toJson(writer, value_.id)
        writer.name("name"); nullableStringAdapter.toJson(writer, value_.name)
        writer.name("metadata"); nullableMetadataAdapter.toJson(writer, value_.metadata)
        writer.name("spacing"); floatAdapter.toJson(writer, value_.spacing)
        writer.name("alignment"); verticalAlignmentAdapter.toJson(writer, value_.alignment)
        writer.name("padding"); nullablePaddingAdapter.toJson(writer, value_.padding)
        writer.name("frame"); nullableFrameAdapter.toJson(writer, value_.frame)
        writer.name("layoutPriority"); nullableFloatAdapter.toJson(writer, value_.layoutPriority)
        writer.name("offset"); nullablePointAdapter.toJson(writer, value_.offset)
        writer.name("shadow"); nullableShadowAdapter.toJson(writer, value_.shadow)
        writer.name("opacity"); nullableFloatAdapter.toJson(writer, value_.opacity)
        writer.name("overlay"); nullableOverlayAdapter.toJson(writer, value_.overlay)
        writer.name("mask"); nullableNodeAdapter.toJson(writer, value_.mask)
        writer.name("action"); nullableActionAdapter.toJson(writer, value_.action)
        writer.name("background"); nullableBackgroundAdapter.toJson(writer, value_.background)
        writer.name("border"); nullableBorderAdapter.toJson(writer, value_.border)
        writer.name("childIDs"); listOfStringAdapter.toJson(writer, value_.childIDs)
        writer.name("sizeAndCoordinates"); sizeAndCoordinatesAdapter.toJson(writer, value_.sizeAndCoordinates)
        writer.endObject()
    }
}
