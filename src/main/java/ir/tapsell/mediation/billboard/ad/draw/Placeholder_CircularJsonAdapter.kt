/*
 * Converts between JSON objects and Placeholder.Circular using Moshi. fromJson matches each key
 * against options and reads its value with that field's delegate adapter. It also records in mask0
 * which defaulted fields appeared, then builds the result either through the plain constructor or
 * through a reflective defaults constructor that is looked up once and cached. toJson writes all
 * four fields back in a fixed order. The delegate adapters are resolved once from the Moshi
 * instance, and constructorRef is the only mutable state shared between calls.
 */
package ir.tapsell.mediation.billboard.ad.draw

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.billboard.ad.draw.shape.Shape
import ir.tapsell.mediation.billboard.ad.draw.size.DimensionSize
import java.lang.reflect.Constructor

/**
 * Auto generated json adapter for Placeholder.Circular.
 */
class Placeholder_CircularJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Placeholder.Circular>() {

    /**
     * The key order fixes the indexes that selectName returns (0 is color through 3 is shape), and
     * the when branches in fromJson depend on exactly these numbers.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "color",
        "backgroundColor",
        "size",
        "shape"
    )

    /**
     * Backs the required color; it can still return null for a JSON null, which fromJson rejects.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "color")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "backgroundColor")

    private val sizeAdapter: JsonAdapter<DimensionSize?> =
        moshi.adapter(DimensionSize::class.java, emptySet(), "size")

    private val shapeAdapter: JsonAdapter<Shape?> =
        moshi.adapter(Shape::class.java, emptySet(), "shape")

    /**
     * Filled on the first read that leaves out a defaulted field and reused afterwards; Volatile
     * makes the stored reference visible across threads, though concurrent first reads may each
     * perform the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Placeholder.Circular>? = null

    override fun fromJson(reader: JsonReader): Placeholder.Circular {
        var color: String? = null
        var backgroundColor: String? = null
        var size: DimensionSize? = null
        var shape: Shape? = null

        // A set bit tells the synthetic constructor to use that parameter's Kotlin default;
        // starting at -1 marks every parameter as missing, and reading a field clears its bit (bit
        // 1 backgroundColor, 2 size, 3 shape). An explicit JSON null still clears the bit, so null
        // is passed instead of the default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    val _value = stringAdapter.fromJson(reader)
                    // An explicit null for color fails here with the JSON path; a color key that
                    // never appears fails later through missingProperty.
                    if (_value === null) {
                        throw Util.unexpectedNull(
                            "color", "color",
                            reader
                        )
                    } else {
                        color = _value
                    }
                }
                1 -> {
                    backgroundColor = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    size = sizeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    shape = shapeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffff1 means bits 1 to 3 are all cleared; bit 0 for color is never cleared because
        // color has no default. Example: JSON with only color and size leaves 0xfffffffb, so the
        // reflective path runs and backgroundColor and shape take their defaults.
        if (mask0 == 0xfffffff1.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Placeholder.Circular(
                color ?: throw Util.missingProperty("color", "color", reader),
                backgroundColor,
                size,
                shape
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<Placeholder.Circular> = this.constructorRef ?:
                Placeholder.Circular::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, DimensionSize::class.java, Shape::class.java, Int::class.java,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The arguments must follow the looked-up parameter list: the four fields, then mask0
            // as the int, then null for the marker.
            return localConstructor.newInstance(
                color ?: throw Util.missingProperty("color", "color", reader),
                backgroundColor,
                size,
                shape,
                mask0,
                /* DefaultConstructorMarker */ null)
        }
    }

    /**
     * A null top-level value is refused rather than written; nullable fields inside the object are
     * passed to their adapters unchanged.
     */
    override fun toJson(writer: JsonWriter, value_: Placeholder.Circular?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("color")
        stringAdapter.toJson(writer, value_.color)
        writer.name("backgroundColor")
        nullableStringAdapter.toJson(writer, value_.backgroundColor)
        writer.name("size")
        sizeAdapter.toJson(writer, value_.size)
        writer.name("shape")
        shapeAdapter.toJson(writer, value_.shape)
        writer.endObject()
    }

    /**
     * 42 is the exact length of GeneratedJsonAdapter(Placeholder.Circular): 21 + 20 + 1
     * characters.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("Placeholder.Circular").append(')')
    }
}
