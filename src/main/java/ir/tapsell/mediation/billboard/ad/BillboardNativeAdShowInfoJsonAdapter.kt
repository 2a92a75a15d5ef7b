/*
 * Reads and writes BillboardNativeAdShowInfo as a JSON object whose content value is a nested
 * BillboardNativeAdContent. fromJson fills two locals from the object's names and builds the
 * result after endObject. toJson writes mediationAdId and then content. The nested object goes
 * through the adapter Moshi supplies for BillboardNativeAdContent, so that adapter's rules, such
 * as a required contentId, apply inside content.
 */
package ir.tapsell.mediation.billboard.ad

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Maps BillboardNativeAdShowInfo to an object with the required keys mediationAdId and content.
 */
class BillboardNativeAdShowInfoJsonAdapter(moshi: Moshi) : JsonAdapter<BillboardNativeAdShowInfo>() {
    /**
     * Index 0 selects mediationAdId and index 1 selects content in fromJson, so this order must
     * match the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("mediationAdId", "content")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "mediationAdId")

    private val contentAdapter: JsonAdapter<BillboardNativeAdContent> =
        moshi.adapter(BillboardNativeAdContent::class.java, emptySet(), "content")

    override fun fromJson(reader: JsonReader): BillboardNativeAdShowInfo {
        var mediationAdId: String? = null
        var content: BillboardNativeAdContent? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> mediationAdId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("mediationAdId", "mediationAdId", reader)
                // Unlike the nullable fields inside content, an explicit null content fails at
                // once, while an omitted content key fails at the end with missingProperty.
                1 -> content = contentAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("content", "content", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BillboardNativeAdShowInfo(
            mediationAdId = mediationAdId ?: throw Util.missingProperty("mediationAdId",
                "mediationAdId", reader),
            content = content ?: throw Util.missingProperty("content", "content", reader)
        )
    }

    /**
     * A null value is rejected, not written as JSON null. content itself is non-null here, so the
     * nested adapter always gets an object to write.
     */
    override fun toJson(writer: JsonWriter, value_: BillboardNativeAdShowInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mediationAdId")
        stringAdapter.toJson(writer, value_.mediationAdId)
        writer.name("content")
        contentAdapter.toJson(writer, value_.content)
        writer.endObject()
    }

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("BillboardNativeAdShowInfo").append(')')
    }
}
