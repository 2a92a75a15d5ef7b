/*
 * Converts the JSON object of a closure callback to and from Callback.Closure using Moshi. It
 * reads and writes the same five keys as the click adapter, with the same rules: unknown keys are
 * skipped, and every known key must appear with a non-null value. On output it throws if the value
 * itself is null.
 */
package ir.tapsell.mediation.billboard.ad.callback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.billboard.JsonFieldWriter

class Callback_ClosureJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Callback.Closure>() {
    /**
     * selectName returns the index of a matched key in this list, or -1 for any other key, so the
     * order here fixes the branch numbers in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "tag",
        "url",
        "tryCount",
        "successReport",
        "failureReport"
    )

    /**
     * Each adapter is resolved from the Moshi instance once, at construction, not on every read.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "tag")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "tryCount")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "successReport")

    override fun fromJson(reader: JsonReader): Callback.Closure {
        var tag: String? = null
        var url: String? = null
        var tryCount: Int? = null
        var successReport: Boolean? = null
        var failureReport: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key simply replaces the value read before it.
            when (reader.selectName(options)) {
                0 -> tag = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("tag", "tag", reader)
                1 -> url = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("url", "url", reader)
                2 -> tryCount = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("tryCount", "tryCount", reader)
                3 -> successReport = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("successReport", "successReport", reader)
                4 -> failureReport = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("failureReport", "failureReport", reader)
                -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Keys given as null have already thrown. A field left unset here was never in the object,
        // and the first such field in argument order is reported as missing.
        return Callback.Closure(
                tag = tag ?: throw Util.missingProperty("tag", "tag", reader),
                url = url ?: throw Util.missingProperty("url", "url", reader),
                tryCount = tryCount ?: throw Util.missingProperty("tryCount", "tryCount", reader),
                successReport = successReport ?: throw Util.missingProperty("successReport",
                "successReport", reader),
                failureReport = failureReport ?: throw Util.missingProperty("failureReport",
                "failureReport", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Callback.Closure?) {
        // A nullable Closure must go through nullSafe(), which writes JSON null before this
        // adapter is called.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tag")
        stringAdapter.toJson(writer, value_.tag)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("tryCount")
        intAdapter.toJson(writer, value_.tryCount)
        writer.name("successReport")
        JsonFieldWriter.writeField(value_.successReport, booleanAdapter, writer, "failureReport")
        booleanAdapter.toJson(writer, value_.failureReport)
        writer.endObject()
    }

    /**
     * 38 matches the built string exactly: 21 characters of prefix, 16 for the type name and 1 for
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(")
        append("Callback.Closure")
        append(')')
    }
}
