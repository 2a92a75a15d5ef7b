/*
 * Converts Animation.Scale to and from a JSON object with the keys valuesOfX, valuesOfY, pivotX,
 * pivotY and config. fromJson reads the keys in any order and decodes them through delegate
 * adapters obtained from Moshi. A bit mask tracks which of the two pivots appeared. When both
 * pivots are present it calls the primary constructor. Otherwise it goes through a reflectively
 * found default-argument constructor, cached in constructorRef, so the missing pivots take their
 * declared defaults. toJson always writes all five fields in a fixed order.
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

class Animation_ScaleJsonAdapter(moshi: Moshi) : JsonAdapter<Animation.Scale>() {
    /**
     * The name order yields selectName indexes 0 to 4, and the when in fromJson depends on those
     * indexes.
     */
    @JvmField
    val options: JsonReader.Options = JsonReader.Options.of("valuesOfX", "valuesOfY", "pivotX", "pivotY", "config")
    /**
     * One List<Float> adapter decodes both valuesOfX and valuesOfY; the "valuesOfX" label is only
     * the name passed to the lookup.
     */
    @JvmField
    val listAdapter: JsonAdapter<List<Float>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Float::class.javaObjectType), emptySet(), "valuesOfX")
    /**
     * Shared by pivotX and pivotY.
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
        "moshi.adapter(AnimationC…va, emptySet(), \"config\")"
    )
    @JvmField
    @Volatile
    var constructorRef: Constructor<Animation.Scale>? = null
    override fun fromJson(reader: JsonReader): Animation.Scale {
        var valuesOfX: List<Float>? = null
        var valuesOfY: List<Float>? = null
        var pivotX = 0.0f
        var pivotY = 0.0f
        var config: AnimationConfig? = null
        // All bits start set. pivotX clears bit 2 (value 4) and pivotY clears bit 3 (value 8),
        // while bits 0, 1 and 4 for the required fields stay set.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            mask = when (reader.selectName(this.options)) {
                -1 -> {
                    // Unrecognised keys are consumed with their values, and continue skips the
                    // mask update.
                    reader.skipName()
                    reader.skipValue()
                    continue
                }
                0 -> {
                    // A JSON null for a present key throws unexpectedNull here, while a key that
                    // never appears throws missingProperty later. A duplicate key replaces the
                    // earlier list.
                    valuesOfX = (this.listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("valuesOfX", "valuesOfX", reader))
                    mask
                }
                1 -> {
                    valuesOfY = (this.listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("valuesOfY", "valuesOfY", reader))
                    mask
                }
                2 -> {
                    pivotX = (this.floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pivotX", "pivotX", reader))
                    mask and 4.inv()
                }
                3 -> {
                    pivotY = (this.floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pivotY", "pivotY", reader))
                    mask and 8.inv()
                }
                4 -> {
                    config = (this.configAdapter.fromJson(reader) ?: throw Util.unexpectedNull("config", "config", reader))
                    mask
                }
                else -> mask
            }
        }
        reader.endObject()
        // -1 & ~4 & ~8 equals -13, meaning both pivots were read, so every constructor argument is
        // known.
        if (mask == -13) {
            return Animation.Scale(
                valuesOfX ?: throw Util.missingProperty("valuesOfX", "valuesOfX", reader),
                valuesOfY ?: throw Util.missingProperty("valuesOfY", "valuesOfY", reader),
                pivotX,
                pivotY,
                config ?: throw Util.missingProperty("config", "config", reader),
            )
        } else {
            // Kotlin's synthetic default-argument constructor has two List parameters, two float
            // parameters, AnimationConfig, an Int mask and a marker. A set mask bit makes it use
            // that pivot's default. For example, only pivotY present gives -1 & ~8 = -9, so pivotX
            // is defaulted and the 0.0f passed for it is ignored.
            var constructor = this.constructorRef
            if (constructor == null) {
                constructor = Animation.Scale::class.java.getDeclaredConstructor(
                    List::class.java,
                    List::class.java,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    AnimationConfig::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                )
                this.constructorRef = constructor
            }
            // The required lists and config are still null-checked on this path; the final null
            // goes to the marker parameter.
            return constructor.newInstance(
                valuesOfX ?: throw Util.missingProperty("valuesOfX", "valuesOfX", reader),
                valuesOfY ?: throw Util.missingProperty("valuesOfY", "valuesOfY", reader),
                pivotX,
                pivotY,
                config ?: throw Util.missingProperty("config", "config", reader),
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Animation.Scale?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            // Pivots are written even when they equal their defaults, so reading the output back
            // takes the -13 path.
            writer.beginObject()
            writer.name("valuesOfX")
            this.listAdapter.toJson(writer, value.valuesOfX)
            writer.name("valuesOfY")
            this.listAdapter.toJson(writer, value.valuesOfY)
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
        // 37 is the exact length of the name: 20 characters for GeneratedJsonAdapter, 2 for the
        // parentheses and 15 for Animation.Scale.
        return StringUtils.withCapacity(
            37,
            "GeneratedJsonAdapter(Animation.Scale)",
            "StringBuilder(capacity).…builderAction).toString()",
        )
    }
}
