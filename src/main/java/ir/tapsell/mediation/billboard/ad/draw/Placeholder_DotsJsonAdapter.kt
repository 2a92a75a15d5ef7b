/*
 * Converts between JSON objects and Placeholder.Dots using Moshi, in the same way as the other
 * placeholder adapters but with seven fields. fromJson dispatches each known key to its delegate
 * adapter, skips unknown keys, and tracks in mask0 which of the six defaulted fields were present.
 * If all six were present, it calls the constructor directly. Otherwise it calls a cached
 * reflective constructor that fills in Kotlin defaults for the missing ones. toJson always writes
 * all seven names in declaration order.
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
 * Auto generated json adapter for Placeholder.Dots.
 */
class Placeholder_DotsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Placeholder.Dots>() {

    /**
     * Indexes 0 to 6 returned by selectName map to these keys in this order, and each when branch
     * below is tied to one index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "color",
        "backgroundColor",
        "size",
        "shape",
        "endColor",
        "duration",
        "dotsCount"
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "color")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "backgroundColor")

    private val sizeAdapter: JsonAdapter<DimensionSize?> =
        moshi.adapter(DimensionSize::class.java, emptySet(), "size")

    private val shapeAdapter: JsonAdapter<Shape?> =
        moshi.adapter(Shape::class.java, emptySet(), "shape")

    /**
     * Uses the boxed Long type so that a JSON null can be returned as null.
     */
    private val durationAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "duration")

    /**
     * Uses the boxed Integer type for the same reason, so dotsCount may be null.
     */
    private val dotsCountAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "dotsCount")

    @Volatile
    private var constructorRef: Constructor<Placeholder.Dots>? = null

    override fun fromJson(reader: JsonReader): Placeholder.Dots {
        var color: String? = null
        var backgroundColor: String? = null
        var size: DimensionSize? = null
        var shape: Shape? = null
        var endColor: String? = null
        var duration: Long? = null
        var dotsCount: Int? = null

        // Bits 1 to 6 stand for backgroundColor, size, shape, endColor, duration and dotsCount;
        // each branch clears its own bit, and bit 0 for the required color stays set.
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
                    // An explicit null for color is rejected here; an absent color is caught after
                    // endObject by missingProperty.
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
                4 -> {
                    // endColor reuses the nullable String adapter because both are nullable
                    // Strings with no qualifiers.
                    endColor = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    duration = durationAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    dotsCount = dotsCountAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffff81 is reached only when bits 1 to 6 are all cleared. Example: JSON with color,
        // endColor and dotsCount gives -1 and 0xffffffef and 0xffffffbf = 0xffffffaf, so the
        // reflective path runs and backgroundColor, size, shape and duration take their defaults.
        if (mask0 == 0xffffff81.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Placeholder.Dots(
                color ?: throw Util.missingProperty("color", "color", reader),
                backgroundColor,
                size,
                shape,
                endColor,
                duration,
                dotsCount
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<Placeholder.Dots> = this.constructorRef ?:
                Placeholder.Dots::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                DimensionSize::class.java, Shape::class.java, String::class.java,
                Long::class.javaObjectType, Int::class.javaObjectType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The lookup above uses boxed Long and Integer for duration and dotsCount and a
            // primitive int for the mask. newInstance must pass its arguments in that same order,
            // with the marker as null.
            return localConstructor.newInstance(
                color ?: throw Util.missingProperty("color", "color", reader),
                backgroundColor,
                size,
                shape,
                endColor,
                duration,
                dotsCount,
                mask0,
                /* DefaultConstructorMarker */ null)
        }
    }

    /**
     * Nullable fields go to their adapters as null; endColor is written with the same nullable
     * string adapter as backgroundColor.
     */
    override fun toJson(writer: JsonWriter, value_: Placeholder.Dots?) {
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
        writer.name("endColor")
        nullableStringAdapter.toJson(writer, value_.endColor)
        writer.name("duration")
        durationAdapter.toJson(writer, value_.duration)
        writer.name("dotsCount")
        dotsCountAdapter.toJson(writer, value_.dotsCount)
        writer.endObject()
    }

    /**
     * 38 is the exact length of GeneratedJsonAdapter(Placeholder.Dots): 21 + 16 + 1 characters.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("Placeholder.Dots").append(')')
    }
}
