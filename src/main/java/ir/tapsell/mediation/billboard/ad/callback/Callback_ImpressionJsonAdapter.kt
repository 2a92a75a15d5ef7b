/*
 * Converts a Callback.Impression to and from a JSON object with exactly the Failure layout: tag,
 * url, tryCount, successReport and failureReport. Parsing accepts those keys in any order, skips
 * others, and rejects null values or missing keys. Serialization writes all five in a fixed order.
 * The string, int and boolean adapters are created once per instance and reused on every call.
 */
package ir.tapsell.mediation.billboard.ad.callback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.billboard.JsonFieldWriter
import ir.tapsell.mediation.billboard.MoshiAdapters
import ir.tapsell.mediation.billboard.StringUtils

class Callback_ImpressionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Callback.Impression>() {

    /**
     * The order matters: selectName returns the index in this list, and the when in fromJson maps
     * 0 to tag through 4 to failureReport.
     */
    val nameOptions: JsonReader.Options = JsonReader.Options.of("tag","url","tryCount",
            "successReport","failureReport")

    /**
     * Reused for both url and tag.
     */
    val stringAdapter: JsonAdapter<String> = MoshiAdapters.createAdapter(moshi,
            String::class.java, "tag", "moshi.adapter(String::cl… emptySet(),\n      \"tag\")")

    val intAdapter: JsonAdapter<Int> = MoshiAdapters.createAdapter(moshi, Int::class.java,
            "tryCount", "moshi.adapter(Int::class…, emptySet(), \"tryCount\")")

    val booleanAdapter: JsonAdapter<Boolean> = MoshiAdapters.createAdapter(moshi, Boolean::
            class.java, "successReport", "moshi.adapter(Boolean::c…),\n      \"successReport\")")

    override fun fromJson(reader: JsonReader): Callback.Impression {
        var tag: String? = null
        var url: String? = null
        var tryCount: Int? = null
        var successReport: Boolean? = null
        var failureReport: Boolean? = null
        // Each local stays null until its key is read, which is how a missing key is detected
        // after the loop.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(nameOptions)) {
                // Values are non-null Strings, so {"tag": null} throws here rather than storing
                // null.
                0 -> tag = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tag", "tag", reader)
                1 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                2 -> tryCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tryCount", "tryCount",
                        reader)
                3 -> successReport = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("successReport",
                        "successReport", reader)
                4 -> failureReport = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("failureReport",
                        "failureReport", reader)
                -1 -> {
                    // skipName is needed before skipValue because selectName leaves an unmatched
                    // name unread.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, an object with only tag and url set fails on tryCount, the first absent key
        // in argument order.
        return Callback.Impression(tag ?: throw Util.missingProperty("tag", "tag", reader), url ?:
                throw Util.missingProperty("url", "url", reader), tryCount ?: throw Util.missingProperty("tryCount",
                "tryCount", reader), successReport ?: throw Util.missingProperty("successReport", "successReport",
                reader), failureReport ?: throw Util.missingProperty("failureReport", "failureReport", reader))
    }

    override fun toJson(writer: JsonWriter, value: Callback.Impression?) {
        // Callers that may hold a null impression need the adapter wrapped with nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tag")
        stringAdapter.toJson(writer, value.tag)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("tryCount")
        intAdapter.toJson(writer, value.tryCount)
        // The name is written here, while its value comes from writeField, which then also opens
        // failureReport.
        writer.name("successReport")
        // Writes the value, then the name of the following field
        JsonFieldWriter.writeField(value.successReport, booleanAdapter, writer, "failureReport")
        booleanAdapter.toJson(writer, value.failureReport)
        writer.endObject()
    }

    override fun toString(): String {
        // The number is the label's length: 21 plus 19 for Callback.Impression plus 1, giving 41.
        return StringUtils.concatWithCapacity(41, "GeneratedJsonAdapter(Callback.Impression)",
                "StringBuilder(capacity).…builderAction).toString()")
    }
}
