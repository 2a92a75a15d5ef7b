/*
 * Converts AdRequest.PreRoll to and from a JSON object whose single known key is zoneId, which is
 * handled by Moshi's String adapter. Unknown keys are skipped while reading, and writing produces
 * an object containing zoneId alone.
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
internal class AdRequest_PreRollJsonAdapter(moshi: Moshi) : JsonAdapter<AdRequest.PreRoll>() {
    /**
     * selectName gives 0 for zoneId and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("zoneId") 
    
    private val zoneIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "zoneId")
    
    /**
     * The capacity of 39 matches the length of GeneratedJsonAdapter(AdRequest.PreRoll), which is
     * 20 + 1 + 17 + 1.
     */
    override fun toString(): String = StringBuilder(39)
            .append("GeneratedJsonAdapter").append('(')
            .append("AdRequest.PreRoll")
            .append(')')
            .toString()
                    
    override fun fromJson(reader: JsonReader): AdRequest.PreRoll {
        var zoneId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for zoneId throws immediately, and a repeated zoneId replaces the
                // earlier value.
                0 -> zoneId = zoneIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zoneId", "zoneId", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent zoneId is reported only after the object has been fully read.
        return AdRequest.PreRoll(
                zoneId = zoneId ?: throw Util.missingProperty("zoneId", "zoneId", reader)
        )
    }
    
    override fun toJson(writer: JsonWriter, value: AdRequest.PreRoll?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("zoneId")
        zoneIdAdapter.toJson(writer, value.zoneId)
        writer.endObject()
    }
}
