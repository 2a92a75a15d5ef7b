/*
 * Converts Animation.Translation to and from a JSON object with the keys valuesOfX, valuesOfY and
 * config. It uses a shared List<Float> adapter and a config adapter obtained from Moshi. All three
 * fields are required and none has a default, so fromJson needs no bit mask and no reflective
 * constructor. It collects the values in any key order and calls the primary constructor once the
 * object ends. toJson writes the three fields back in a fixed order.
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

class Animation_TranslationJsonAdapter(moshi: Moshi) : JsonAdapter<Animation.Translation>() {
    /**
     * The indexes 0 to 2 that selectName returns follow this name order.
     */
    @JvmField
    val options: JsonReader.Options = JsonReader.Options.of("valuesOfX", "valuesOfY", "config")
    /**
     * Decodes and encodes both valuesOfX and valuesOfY.
     */
    @JvmField
    val listAdapter: JsonAdapter<List<Float>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Float::class.javaObjectType), emptySet(), "valuesOfX")
    @JvmField
    val configAdapter: JsonAdapter<AnimationConfig> = MoshiAdapters.createAdapter(
        moshi,
        AnimationConfig::class.java,
        "config",
        "moshi.adapter(AnimationC…va, emptySet(), \"config\")"
    )
    override fun fromJson(reader: JsonReader): Animation.Translation {
        var valuesOfX: List<Float>? = null
        var valuesOfY: List<Float>? = null
        var config: AnimationConfig? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns only -1 or an index into options, so every result is handled
            // without an else branch.
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys and their values are discarded.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null throws unexpectedNull immediately. If the key repeats, the last
                // occurrence wins.
                0 -> valuesOfX = this.listAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "valuesOfX",
                    "valuesOfX",
                    reader
                )
                1 -> valuesOfY = this.listAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "valuesOfY",
                    "valuesOfY",
                    reader
                )
                2 -> config = this.configAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "config",
                    "config",
                    reader
                )
            }
        }
        reader.endObject()
        // Any of the three fields that never appeared causes missingProperty here, after the whole
        // object has been consumed.
        return Animation.Translation(
            valuesOfX ?: throw Util.missingProperty("valuesOfX", "valuesOfX", reader),
            valuesOfY ?: throw Util.missingProperty("valuesOfY", "valuesOfY", reader),
            config ?: throw Util.missingProperty("config", "config", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: Animation.Translation?) {
        if (value == null) {
            // Null input is rejected; nullable output needs the nullSafe() wrapper around this
            // adapter.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            // Writes every field, so the output always satisfies the required-key checks in
            // fromJson.
            writer.beginObject()
            writer.name("valuesOfX")
            this.listAdapter.toJson(writer, value.valuesOfX)
            writer.name("valuesOfY")
            this.listAdapter.toJson(writer, value.valuesOfY)
            writer.name("config")
            this.configAdapter.toJson(writer, value.config)
            writer.endObject()
        }
    }

    override fun toString(): String {
        // 43 is the exact length of the name: 20 characters for GeneratedJsonAdapter, 2 for the
        // parentheses and 21 for Animation.Translation.
        return StringUtils.withCapacity(
            43,
            "GeneratedJsonAdapter(Animation.Translation)",
            "StringBuilder(capacity).…builderAction).toString()",
        )
    }
}
