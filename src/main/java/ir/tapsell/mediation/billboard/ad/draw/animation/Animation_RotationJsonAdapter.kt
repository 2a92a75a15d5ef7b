/*
 * Converts Animation.Rotation to and from a JSON object with the keys values, pivotX, pivotY and
 * config, using delegate adapters taken from the Moshi instance at construction. fromJson matches
 * each key against options and decodes it with the matching delegate. It also records in a bit
 * mask which of the two pivot fields were seen. It then builds the result through the primary
 * constructor, or through a default-argument constructor found by reflection and cached in
 * constructorRef. toJson writes all four fields back in a fixed order.
 */
package ir.tapsell.mediation.billboard.ad.draw.animation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.billboard.MoshiAdapters
import ir.tapsell.mediation.billboard.StringUtils
import java.lang.reflect.Constructor

class Animation_RotationJsonAdapter(moshi: Moshi) : JsonAdapter<Animation.Rotation>() {
    /**
     * The position of each name fixes the selectName result 0 to 3 that fromJson switches on, so
     * reordering these names breaks the mapping.
     */
    @JvmField
    val options: JsonReader.Options = JsonReader.Options.of("values", "pivotX", "pivotY", "config")
    @JvmField
    val valuesAdapter: JsonAdapter<List<Float>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Float::class.javaObjectType), emptySet(), "values")
    /**
     * One Float adapter serves both pivotX and pivotY.
     */
    @JvmField
    val floatAdapter: JsonAdapter<Float> = MoshiAdapters.createAdapter(
        moshi,
        Float::class.javaPrimitiveType,
        "pivotX",
        "moshi.adapter(Float::cla…ptySet(),\n      \"pivotX\")",
    )
    @JvmField
    val configAdapter: JsonAdapter<AnimationConfig> = MoshiAdapters.createAdapter(
        moshi,
        AnimationConfig::class.java,
        "config",
        "moshi.adapter(AnimationC…va, emptySet(), \"config\")",
    )
    @JvmField
    @Volatile
    var constructorRef: Constructor<Animation.Rotation>? = null
    override fun fromJson(reader: JsonReader): Animation.Rotation {
        var values: List<Float>? = null
        var pivotX = 0.0f
        var pivotY = 0.0f
        var config: AnimationConfig? = null
        // Starts with every bit set. Reading pivotX clears bit 1 and pivotY clears bit 2, so a bit
        // left set marks a pivot absent from the input. values and config never clear their bits
        // because they have no default here and are checked separately.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            mask = when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values; continue leaves mask
                    // unchanged.
                    reader.skipName()
                    reader.skipValue()
                    continue
                }
                0 -> {
                    // An explicit JSON null fails at once with unexpectedNull, while an absent key
                    // fails only after the object ends, with missingProperty. A repeated key
                    // overwrites the earlier value.
                    values = (this.valuesAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("values", "values", reader))
                    mask
                }
                1 -> {
                    pivotX = (this.floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pivotX", "pivotX", reader))
                    mask and 2.inv()
                }
                2 -> {
                    pivotY = (this.floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pivotY", "pivotY", reader))
                    mask and 4.inv()
                }
                3 -> {
                    config = (this.configAdapter.fromJson(reader) ?: throw Util.unexpectedNull("config", "config", reader))
                    mask
                }
                else -> mask
            }
        }
        reader.endObject()
        // -1 with bits 1 and 2 cleared is -7, so both pivots were read and the primary constructor
        // receives every value.
        if (mask == -7) {
            return Animation.Rotation(
                values ?: throw Util.missingProperty("values", "values", reader),
                pivotX,
                pivotY,
                config ?: throw Util.missingProperty("config", "config", reader),
            )
        } else {
            // Kotlin's synthetic default-argument constructor takes the extra Int mask and marker,
            // and it uses the declared default for each pivot whose bit is still set. For example,
            // if only pivotX is present the mask is -3, so pivotY falls back to its default.
            var constructor = this.constructorRef
            if (constructor == null) {
                constructor = Animation.Rotation::class.java.getDeclaredConstructor(
                    List::class.java,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    AnimationConfig::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                )
                this.constructorRef = constructor
            }
            // The trailing null fills the marker parameter.
            return constructor.newInstance(
                values ?: throw Util.missingProperty("values", "values", reader),
                pivotX,
                pivotY,
                config ?: throw Util.missingProperty("config", "config", reader),
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Animation.Rotation?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            // Every field is written, including pivots equal to their defaults, so a round trip
            // takes the -7 path.
            writer.beginObject()
            writer.name("values")
            this.valuesAdapter.toJson(writer, value.values)
            writer.name("pivotX")
            this.floatAdapter.toJson(writer, value.pivotX)
            writer.name("pivotY")
            this.floatAdapter.toJson(writer, value.pivotY)
            writer.name("config")
            this.configAdapter.toJson(writer, value.config)
            writer.endObject()
        }
    }

    override fun toString(): String {
        // 40 is the exact length of the name: 20 characters for GeneratedJsonAdapter, 2 for the
        // parentheses and 18 for Animation.Rotation.
        return StringUtils.withCapacity(
            40,
            "GeneratedJsonAdapter(Animation.Rotation)",
            "StringBuilder(capacity).…builderAction).toString()",
        )
    }
}
