/*
 * Converts AdRequest.Native to and from a JSON object whose single known key is zoneId, which goes
 * through Moshi's String adapter. Unknown keys are skipped while reading, and writing produces an
 * object with zoneId alone.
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
internal class AdRequest_NativeJsonAdapter(moshi: Moshi) : JsonAdapter<AdRequest.Native>() {
    /**
     * selectName gives 0 for zoneId and -1 for anything else.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("zoneId") 
    
    private val zoneIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "zoneId")
    
    /**
     * The capacity of 38 matches the length of GeneratedJsonAdapter(AdRequest.Native), which is 20
     * + 1 + 16 + 1.
     */
    override fun toString(): String = StringBuilder(38)
            .append("GeneratedJsonAdapter").append('(')
            .append("AdRequest.Native")
            .append(')')
            .toString()
                    
    override fun fromJson(reader: JsonReader): AdRequest.Native {
        var zoneId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for zoneId throws immediately, and a repeated zoneId overwrites the
                // earlier one.
                0 -> zoneId = zoneIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zoneId", "zoneId", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent zoneId is reported only once the object has been fully read.
        return AdRequest.Native(
                zoneId = zoneId ?: throw Util.missingProperty("zoneId", "zoneId", reader)
        )
    }
    
    override fun toJson(writer: JsonWriter, value: AdRequest.Native?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("zoneId")
        zoneIdAdapter.toJson(writer, value.zoneId)
        writer.endObject()
    }
}
