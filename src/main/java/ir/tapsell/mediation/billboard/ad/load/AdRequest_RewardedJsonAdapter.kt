/*
 * Converts AdRequest.Rewarded to and from a JSON object whose only known key is zoneId, which is
 * handled by Moshi's String adapter. Keys other than zoneId are skipped while reading, and writing
 * emits an object with just zoneId.
 */
package ir.tapsell.mediation.billboard.ad.load

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Auto-generated with Moshi codegen
 */
internal class AdRequest_RewardedJsonAdapter(moshi: Moshi) : JsonAdapter<AdRequest.Rewarded>() {
    /**
     * selectName returns 0 for zoneId and -1 for every other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("zoneId") 
    
    private val zoneIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "zoneId")
    
    /**
     * The capacity of 40 equals the length of GeneratedJsonAdapter(AdRequest.Rewarded), which is
     * 20 + 1 + 18 + 1.
     */
    override fun toString(): String = StringBuilder(40)
            .append("GeneratedJsonAdapter").append('(')
            .append("AdRequest.Rewarded")
            .append(')')
            .toString()
                    
    override fun fromJson(reader: JsonReader): AdRequest.Rewarded {
        var zoneId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A zoneId set to JSON null throws at once, and when the key repeats, the last
                // value is kept.
                0 -> zoneId = zoneIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zoneId", "zoneId", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing zoneId throws only after endObject has consumed the whole object.
        return AdRequest.Rewarded(
                zoneId = zoneId ?: throw Util.missingProperty("zoneId", "zoneId", reader)
        )
    }
    
    override fun toJson(writer: JsonWriter, value: AdRequest.Rewarded?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("zoneId")
        zoneIdAdapter.toJson(writer, value.zoneId)
        writer.endObject()
    }
}
