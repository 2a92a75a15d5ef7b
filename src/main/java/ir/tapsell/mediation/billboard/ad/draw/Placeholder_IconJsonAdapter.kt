/*
 * Converts between JSON objects and Placeholder.Icon using Moshi. Two fields are required, color
 * and name, and three can be defaulted. fromJson reads keys in any order, fails on an explicit
 * null or a missing value for either required field, and uses mask0 to mark which defaulted fields
 * appeared. If all three appeared, the direct constructor is used. Otherwise a reflective defaults
 * constructor is used, looked up once and cached in constructorRef. toJson writes the five fields
 * in declaration order.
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
 * Auto generated json adapter for Placeholder.Icon.
 */
class Placeholder_IconJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Placeholder.Icon>() {

    /**
     * selectName returns these positions, 0 for color through 4 for name, and fromJson's branches
     * are keyed to them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "color",
        "backgroundColor",
        "size",
        "shape",
        "name"
    )

    /**
     * Shared by both required strings, color and name, in both reading and writing.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "color")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "backgroundColor")

    private val sizeAdapter: JsonAdapter<DimensionSize?> =
        moshi.adapter(DimensionSize::class.java, emptySet(), "size")

    private val shapeAdapter: JsonAdapter<Shape?> =
        moshi.adapter(Shape::class.java, emptySet(), "shape")

    @Volatile
    private var constructorRef: Constructor<Placeholder.Icon>? = null

    override fun fromJson(reader: JsonReader): Placeholder.Icon {
        var color: String? = null
        var backgroundColor: String? = null
        var size: DimensionSize? = null
        var shape: Shape? = null
        var name: String? = null

        // Bits 1 to 3 mark backgroundColor, size and shape as present when cleared; the bits of
        // color (0) and name (4) are never touched, since neither has a default.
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
                    // An explicit null for name throws here; a name key that never appears is
                    // reported by missingProperty after the object ends.
                    val _value = stringAdapter.fromJson(reader)
                    if (_value === null) {
                        throw Util.unexpectedNull(
                            "name", "name",
                            reader
                        )
                    } else {
                        name = _value
                    }
                }
            }
        }
        reader.endObject()
        // 0xfffffff1 has bits 1 to 3 cleared while bits 0 and 4 stay set. Example: JSON with
        // color, name and shape leaves 0xfffffff7, so the reflective path runs and backgroundColor
        // and size take their defaults.
        if (mask0 == 0xfffffff1.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Placeholder.Icon(
                color ?: throw Util.missingProperty("color", "color", reader),
                backgroundColor,
                size,
                shape,
                name ?: throw Util.missingProperty("name", "name", reader)
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<Placeholder.Icon> = this.constructorRef ?:
                Placeholder.Icon::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                DimensionSize::class.java, Shape::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    // The lookup result is stored so that later reads skip getDeclaredConstructor;
                    // a concurrent first read may repeat the lookup.
                    this.constructorRef = it
                }
            // The required fields are checked in argument order, so if both color and name are
            // absent, the error names color.
            return localConstructor.newInstance(
                color ?: throw Util.missingProperty("color", "color", reader),
                backgroundColor,
                size,
                shape,
                name ?: throw Util.missingProperty("name", "name", reader),
                mask0,
                /* DefaultConstructorMarker */ null)
        }
    }

    /**
     * A null top-level value is refused; the fields are written in the same order as options.
     */
    override fun toJson(writer: JsonWriter, value_: Placeholder.Icon?) {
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
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }

    /**
     * 38 is the exact length of GeneratedJsonAdapter(Placeholder.Icon): 21 + 16 + 1 characters.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("Placeholder.Icon").append(')')
    }
}
