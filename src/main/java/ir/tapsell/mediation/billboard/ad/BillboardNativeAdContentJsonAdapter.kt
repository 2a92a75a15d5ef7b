/*
 * Reads and writes BillboardNativeAdContent as a JSON object. fromJson walks the object's names
 * once, fills one local per known key, and builds the data class only after the object closes.
 * toJson writes the six keys in a fixed order. Both delegate adapters are taken from the given
 * Moshi once, at construction.
 */
package ir.tapsell.mediation.billboard.ad

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Maps BillboardNativeAdContent. contentId is required; the other keys are nullable and always
 * written, as JSON null when absent.
 */
class BillboardNativeAdContentJsonAdapter(moshi: Moshi) : JsonAdapter<BillboardNativeAdContent>() {
    /**
     * selectName returns the index of the matched name in this list, so this order must match the
     * when branches in fromJson; moving a name changes which variable it fills.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("contentId", "headline",
        "description", "logoUrl", "cta", "imageUrl")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "contentId")

    /**
     * Used only where null is allowed, so its result is stored with no null check.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "headline")

    override fun fromJson(reader: JsonReader): BillboardNativeAdContent {
        var contentId: String? = null
        var headline: String? = null
        var description: String? = null
        var logoUrl: String? = null
        var cta: String? = null
        var imageUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present but null contentId fails here with unexpectedNull, while a missing key
                // fails later with missingProperty, so the two errors tell the cases apart.
                0 -> contentId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("contentId", "contentId", reader)
                // A repeated key overwrites the earlier value, so {"headline":"a","headline":"b"}
                // yields b.
                1 -> headline = nullableStringAdapter.fromJson(reader)
                2 -> description = nullableStringAdapter.fromJson(reader)
                3 -> logoUrl = nullableStringAdapter.fromJson(reader)
                4 -> cta = nullableStringAdapter.fromJson(reader)
                5 -> imageUrl = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The required check runs only after endObject, so the whole object is consumed before a
        // missing contentId is reported.
        return BillboardNativeAdContent(
            contentId = contentId ?: throw Util.missingProperty("contentId", "contentId", reader),
            headline = headline,
            description = description,
            logoUrl = logoUrl,
            cta = cta,
            imageUrl = imageUrl
        )
    }

    override fun toJson(writer: JsonWriter, value_: BillboardNativeAdContent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contentId")
        stringAdapter.toJson(writer, value_.contentId)
        writer.name("headline")
        nullableStringAdapter.toJson(writer, value_.headline)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("logoUrl")
        nullableStringAdapter.toJson(writer, value_.logoUrl)
        writer.name("cta")
        nullableStringAdapter.toJson(writer, value_.cta)
        writer.name("imageUrl")
        nullableStringAdapter.toJson(writer, value_.imageUrl)
        writer.endObject()
    }

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("BillboardNativeAdContent").append(')')
    }
}
