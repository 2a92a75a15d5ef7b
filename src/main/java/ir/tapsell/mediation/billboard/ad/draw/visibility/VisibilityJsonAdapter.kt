/*
 * Converts a Visibility to and from a JSON object with two required boolean fields, portrait and
 * landscape. fromJson reads the names in any order and matches each one by its index in the
 * options table. It skips names it does not know. It builds the result only after the closing
 * brace, so a field that is absent throws missingProperty and an explicit null throws
 * unexpectedNull. toJson writes both fields back in a fixed order through the same boolean
 * adapter.
 */
package ir.tapsell.mediation.billboard.ad.draw.visibility

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VisibilityJsonAdapter(moshi: Moshi) : JsonAdapter<Visibility>() {
    /**
     * The index order here must match the when branches below, where 0 is portrait and 1 is
     * landscape.
     */
    private val options = JsonReader.Options.of("portrait", "landscape")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "portrait")
    override fun fromJson(reader: JsonReader): Visibility? {
        reader.beginObject()
        var portrait: Boolean? = null
        var landscape: Boolean? = null
        while (reader.hasNext()) {
            // selectName returns -1 for unknown names, so
            // {"portrait":true,"x":1,"landscape":false} skips x and yields Visibility(true,
            // false). If a name appears twice, the later value wins.
            when (reader.selectName(options)) {
                0 -> {
                    portrait = booleanAdapter.fromJson(reader)
                    if (portrait == null) throw Util.unexpectedNull("portrait", "portrait", reader)
                }
                1 -> {
                    landscape = booleanAdapter.fromJson(reader)
                    if (landscape == null) throw Util.unexpectedNull("landscape", "landscape", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Visibility(
            portrait = portrait ?: throw Util.missingProperty("portrait", "portrait", reader),
            landscape = landscape ?: throw Util.missingProperty("landscape", "landscape", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Visibility?) {
        // Null is rejected instead of written as JSON null, and wrapping with nullSafe() is the
        // way to allow it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("portrait")
        booleanAdapter.toJson(writer, value_.portrait)
        writer.name("landscape")
        booleanAdapter.toJson(writer, value_.landscape)
        writer.endObject()
    }

    /**
     * The capacity 32 exactly fits "GeneratedJsonAdapter(Visibility)": 21 characters, plus 10,
     * plus 1.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("Visibility").append(')')
    }
}
