/*
 * Converts ZStack values to and from JSON objects through Moshi, giving each field its own
 * delegate adapter built once from the Moshi instance in the constructor. Reading collects the
 * fields into locals while a bitmask records which optional constructor arguments arrived. If
 * every optional argument arrived, the plain constructor is called; otherwise a reflective
 * defaults-aware constructor is used, cached in constructorRef after the first lookup, so absent
 * arguments take ZStack's declared defaults. sizeAndCoordinates is not a constructor argument, so
 * fromJson assigns it to the built instance afterwards. Writing always emits all seventeen keys in
 * a fixed order.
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

@Suppress("Unused")
class ZStackJsonAdapter(moshi: Moshi) : JsonAdapter<ZStack>() {
    /**
     * The order of keys here fixes the indices that selectName returns in fromJson, so inserting
     * or reordering a name means renumbering the when branches and the bit each branch clears.
     */
    private val options =
        JsonReader.Options.of(
            "id",
            "name",
            "metadata",
            "alignment",
            "padding",
            "frame",
            "layoutPriority",
            "offset",
            "shadow",
            "opacity",
            "background",
            "overlay",
            "mask",
            "action",
            "border",
            "childIDs",
            "sizeAndCoordinates",
        )
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "id",
        )
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "name",
        )
    private val nullableMetadataAdapter: JsonAdapter<Metadata?> =
        moshi.adapter(
            Metadata::class.java,
            emptySet(),
            "metadata",
        )
    private val alignmentAdapter: JsonAdapter<Alignment> =
        moshi.adapter(
            Alignment::class.java,
            emptySet(),
            "alignment",
        )
    private val nullablePaddingAdapter: JsonAdapter<Padding?> =
        moshi.adapter(
            Padding::class.java,
            emptySet(),
            "padding",
        )
    private val nullableFrameAdapter: JsonAdapter<Frame?> =
        moshi.adapter(
            Frame::class.java,
            emptySet(),
            "frame",
        )
    /**
     * Shared by layoutPriority and opacity, both boxed so that JSON null can be held;
     * javaObjectType asks Moshi for java.lang.Float rather than the primitive float.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> =
        moshi.adapter(
            Float::class.javaObjectType,
            emptySet(),
            "layoutPriority",
        )
    private val nullablePointAdapter: JsonAdapter<Point?> =
        moshi.adapter(
            Point::class.java,
            emptySet(),
            "offset",
        )
    private val nullableShadowAdapter: JsonAdapter<Shadow?> =
        moshi.adapter(
            Shadow::class.java,
            emptySet(),
            "shadow",
        )
    private val nullableBackgroundAdapter: JsonAdapter<Background?> =
        moshi.adapter(
            Background::class.java,
            emptySet(),
            "background",
        )
    private val nullableOverlayAdapter: JsonAdapter<Overlay?> =
        moshi.adapter(
            Overlay::class.java,
            emptySet(),
            "overlay",
        )
    private val nullableNodeAdapter: JsonAdapter<Node?> =
        moshi.adapter(
            Node::class.java,
            emptySet(),
            "mask",
        )
    private val nullableActionAdapter: JsonAdapter<Action?> =
        moshi.adapter(
            Action::class.java,
            emptySet(),
            "action",
        )
    private val nullableBorderAdapter: JsonAdapter<Border?> =
        moshi.adapter(
            Border::class.java,
            emptySet(),
            "border",
        )
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "childIDs",
        )
    private val sizeAndCoordinatesAdapter: JsonAdapter<SizeAndCoordinates> =
        moshi.adapter(
            SizeAndCoordinates::class.java,
            emptySet(),
            "sizeAndCoordinates",
        )

    @Volatile
    private var constructorRef: Constructor<ZStack>? = null

    @Suppress("ktlint", "ktlint:trailing-comma-on-call-site")
    override fun toString(): String =
        buildString(28) {
            append("GeneratedJsonAdapter(")
            append("ZStack")
            append(')')
        }

    override fun fromJson(reader: JsonReader): ZStack {
        var localId: String? = null
        var name: String? = null
        var metadata: Metadata? = null
        var alignment: Alignment? = null
        var padding: Padding? = null
        var frame: Frame? = null
        var layoutPriority: Float? = null
        var offset: Point? = null
        var shadow: Shadow? = null
        var opacity: Float? = null
        var background: Background? = null
        var overlay: Overlay? = null
        var mask: Node? = null
        var action: Action? = null
        var border: Border? = null
        var childIDs: List<String>? = null
        var sizeAndCoordinates: SizeAndCoordinates? = null
        // Starts with all 32 bits set, and each optional constructor argument read below clears
        // its own bit (name bit 1, metadata bit 2, padding bit 4, and so on up to childIDs bit
        // 15). Bits 0 and 3, for id and alignment, are never cleared. A bit still set later tells
        // the defaults-aware constructor to use ZStack's default for that argument.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's position in options, or -1 for an unlisted key, whose
            // name and value are both skipped so extra JSON fields are ignored. A repeated key is
            // read again and its later value wins.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null for id fails at once with an unexpected-null error; a missing id
                    // is reported only after the object ends, as a missing property.
                    localId =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "id",
                            "id",
                            reader,
                        )
                }

                // An explicit JSON null still clears the bit, so the constructor receives null
                // instead of its default; only an absent key leaves the default in effect.
                1 -> { name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> { metadata = nullableMetadataAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                // alignment, like id, changes no bit: null is rejected here, and absence is
                // rejected when the constructor argument is built.
                3 ->
                    alignment =
                        alignmentAdapter.fromJson(
                            reader,
                        ) ?: throw Util.unexpectedNull("alignment", "alignment", reader)

                4 -> { padding = nullablePaddingAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }

                5 -> { frame = nullableFrameAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }

                6 -> { layoutPriority =
                    nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }

                7 -> { offset = nullablePointAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }

                8 -> { shadow = nullableShadowAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }

                9 -> { opacity = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }

                10 -> { background = nullableBackgroundAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }

                11 -> { overlay = nullableOverlayAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }

                12 -> { mask = nullableNodeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }

                13 -> { action = nullableActionAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }

                14 -> { border = nullableBorderAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                // childIDs rejects JSON null but is optional, unlike id: its bit 15 is cleared
                // only after a non-null list is stored, which is what lets the direct path below
                // assert it with !!.
                15 -> {
                    childIDs =
                        listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "childIDs",
                            "childIDs",
                            reader,
                        )
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                // sizeAndCoordinates clears no bit because it is passed to no constructor; it
                // stays null only when the key is absent, since a JSON null throws.
                16 ->
                    sizeAndCoordinates =
                        sizeAndCoordinatesAdapter.fromJson(
                            reader,
                        ) ?: throw Util.unexpectedNull(
                            "sizeAndCoordinates",
                            "sizeAndCoordinates",
                            reader,
                        )
            }
        }
        reader.endObject()
        // 0xffff0009 is the mask left when bits 1, 2 and 4 through 15 are all cleared, leaving
        // bits 0 and 3 plus the unused high 16 bits set; it means every optional argument was
        // present. For example, JSON with only id, alignment and childIDs leaves 0xffff7fff, which
        // fails this check and takes the reflective branch.
        val localResult =
            if (mask0 == 0xffff0009.toInt()) {
                // Every optional argument arrived, so the ordinary constructor is called directly
                // with no reflection.
                ZStack(
                    id = localId ?: throw Util.missingProperty("id", "id", reader),
                    name = name,
                    metadata = metadata,
                    alignment =
                        alignment ?: throw Util.missingProperty("alignment", "alignment", reader),
                    padding = padding,
                    frame = frame,
                    layoutPriority = layoutPriority,
                    offset = offset,
                    shadow = shadow,
                    opacity = opacity,
                    background = background,
                    overlay = overlay,
                    mask = mask,
                    action = action,
                    border = border,
                    childIDs = childIDs!!,
                )
            } else {
                // The parameter list mirrors ZStack's sixteen constructor arguments followed by an
                // Int bitmask and a marker parameter, which is the shape Kotlin gives the
                // synthetic constructor that fills in default values.
                @Suppress("UNCHECKED_CAST")
                val constructorRef =
                    this.constructorRef ?: ZStack::class.java
                        .getDeclaredConstructor(
                            String::class.java,
                            String::class.java,
                            Metadata::class.java,
                            Alignment::class.java,
                            Padding::class.java,
                            Frame::class.java,
                            Float::class.javaObjectType,
                            Point::class.java,
                            Shadow::class.java,
                            Float::class.javaObjectType,
                            Background::class.java,
                            Overlay::class.java,
                            Node::class.java,
                            Action::class.java,
                            Border::class.java,
                            List::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER,
                        ).also { this.constructorRef = it }
                // mask0 is passed unchanged, so each argument whose bit is still set is replaced
                // by its declared default, whatever value its local holds; the trailing null fills
                // the marker parameter.
                constructorRef.newInstance(
                    localId ?: throw Util.missingProperty("id", "id", reader),
                    name,
                    metadata,
                    alignment ?: throw Util.missingProperty("alignment", "alignment", reader),
                    padding,
                    frame,
                    layoutPriority,
                    offset,
                    shadow,
                    opacity,
                    background,
                    overlay,
                    mask,
                    action,
                    border,
                    childIDs,
                    mask0,
                    /* DefaultConstructorMarker */ null,
                )
            }
        // Keep the instance's own sizeAndCoordinates when the JSON has none
        localResult.sizeAndCoordinates = sizeAndCoordinates ?: localResult.sizeAndCoordinates
        return localResult
    }

    override fun toJson(
        writer: JsonWriter,
        value: ZStack?,
    ) {
        // Only non-null values are written; the message points callers that may hold null to
        // nullSafe(), which writes JSON null instead.
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        // Keys are written in the same order as options, and each optional field is handed to its
        // delegate adapter even when its value is null.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("metadata")
        nullableMetadataAdapter.toJson(writer, value.metadata)
        writer.name("alignment")
        alignmentAdapter.toJson(writer, value.alignment)
        writer.name("padding")
        nullablePaddingAdapter.toJson(writer, value.padding)
        writer.name("frame")
        nullableFrameAdapter.toJson(writer, value.frame)
        writer.name("layoutPriority")
        nullableFloatAdapter.toJson(writer, value.layoutPriority)
        writer.name("offset")
        nullablePointAdapter.toJson(writer, value.offset)
        writer.name("shadow")
        nullableShadowAdapter.toJson(writer, value.shadow)
        writer.name("opacity")
        nullableFloatAdapter.toJson(writer, value.opacity)
        writer.name("background")
        nullableBackgroundAdapter.toJson(writer, value.background)
        writer.name("overlay")
        nullableOverlayAdapter.toJson(writer, value.overlay)
        writer.name("mask")
        nullableNodeAdapter.toJson(writer, value.mask)
        writer.name("action")
        nullableActionAdapter.toJson(writer, value.action)
        writer.name("border")
        nullableBorderAdapter.toJson(writer, value.border)
        writer.name("childIDs")
        listOfStringAdapter.toJson(writer, value.childIDs)
        writer.name("sizeAndCoordinates")
        sizeAndCoordinatesAdapter.toJson(writer, value.sizeAndCoordinates)
        writer.endObject()
    }
}
