/*
 * Converts AdRequest.Interstitial to and from a JSON object whose only known key is zoneId, which
 * is read and written through Moshi's String adapter. Any other key is skipped while reading, and
 * writing emits only zoneId.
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
internal class AdRequest_InterstitialJsonAdapter(moshi: Moshi) : JsonAdapter<AdRequest.Interstitial>() {
    /**
     * selectName yields 0 for zoneId and -1 for every other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("zoneId") 
    
    private val zoneIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "zoneId")
    
    /**
     * The capacity of 44 is the length of GeneratedJsonAdapter(AdRequest.Interstitial), which is
     * 20 + 1 + 22 + 1.
     */
    override fun toString(): String = StringBuilder(44)
            .append("GeneratedJsonAdapter").append('(')
            .append("AdRequest.Interstitial")
            .append(')')
            .toString()
                    
    override fun fromJson(reader: JsonReader): AdRequest.Interstitial {
        var zoneId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A zoneId given as JSON null throws at once, and if the key repeats, the last
                // value wins.
                0 -> zoneId = zoneIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zoneId", "zoneId", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing zoneId throws only after endObject, once the whole object has been consumed.
        return AdRequest.Interstitial(
                zoneId = zoneId ?: throw Util.missingProperty("zoneId", "zoneId", reader)
        )
    }
    
    override fun toJson(writer: JsonWriter, value: AdRequest.Interstitial?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("zoneId")
        zoneIdAdapter.toJson(writer, value.zoneId)
        writer.endObject()
    }
}
