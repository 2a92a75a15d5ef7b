/*
 * Converts AdRequest.Banner to and from a JSON object holding zoneId and bannerSize, and hands
 * each value to an adapter obtained from Moshi. Reading accepts the keys in any order and skips
 * unknown ones, while writing always emits zoneId and then bannerSize.
 */
package ir.tapsell.mediation.billboard.ad.load

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.ad.request.BannerSize

/**
 * Auto-generated with Moshi codegen
 */
internal class AdRequest_BannerJsonAdapter(moshi: Moshi) : JsonAdapter<AdRequest.Banner>() {
    /**
     * selectName returns an index in this order: 0 for zoneId, 1 for bannerSize and -1 for any
     * other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("zoneId", "bannerSize")

    private val zoneIdAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "zoneId")

    private val bannerSizeAdapter: JsonAdapter<BannerSize> =
            moshi.adapter(BannerSize::class.java, emptySet(), "bannerSize")

    /**
     * The capacity of 38 is the length of GeneratedJsonAdapter(AdRequest.Banner), which is 20 + 1
     * + 16 + 1.
     */
    override fun toString(): String = StringBuilder(38)
            .append("GeneratedJsonAdapter").append('(')
            .append("AdRequest.Banner")
            .append(')')
            .toString()

    override fun fromJson(reader: JsonReader): AdRequest.Banner {
        var zoneId: String? = null
        var bannerSize: BannerSize? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails at once, and a repeated key keeps its last value.
                0 -> zoneId = zoneIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zoneId", "zoneId", reader)
                1 -> bannerSize = bannerSizeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bannerSize",
                        "bannerSize", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared is reported only after the whole object has been read.
        return AdRequest.Banner(
                zoneId = zoneId ?: throw Util.missingProperty("zoneId", "zoneId", reader), 
                bannerSize = bannerSize ?: throw Util.missingProperty("bannerSize", "bannerSize", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AdRequest.Banner?) {
        // This adapter rejects a null value, and the nullSafe() wrapper is what writes JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("zoneId")
        zoneIdAdapter.toJson(writer, value.zoneId)
        writer.name("bannerSize")
        bannerSizeAdapter.toJson(writer, value.bannerSize)
        writer.endObject()
    }
}
