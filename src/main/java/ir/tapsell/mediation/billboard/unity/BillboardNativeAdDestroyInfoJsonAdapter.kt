/*
 * Reads and writes BillboardNativeAdDestroyInfo as a JSON object with two required string keys,
 * using one Moshi string adapter for both values. Unknown keys are skipped. A null value throws
 * while reading, and an absent key throws when the object is built.
 */
package ir.tapsell.mediation.billboard.unity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Maps BillboardNativeAdDestroyInfo to an object with the required keys mediationAdId and
 * billboardAdId.
 */
class BillboardNativeAdDestroyInfoJsonAdapter(moshi: Moshi) : JsonAdapter<BillboardNativeAdDestroyInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("mediationAdId", "billboardAdId")

    /**
     * This adapter is shared by both keys; the "mediationAdId" label only names errors.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "mediationAdId")

    /**
     * A repeated key keeps its last value. If both keys are absent, mediationAdId is reported
     * first, because its argument is evaluated first.
     */
    override fun fromJson(reader: JsonReader): BillboardNativeAdDestroyInfo {
        var mediationAdId: String? = null
        var billboardAdId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> mediationAdId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("mediationAdId", "mediationAdId", reader)
                1 -> billboardAdId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("billboardAdId", "billboardAdId", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BillboardNativeAdDestroyInfo(
            mediationAdId = mediationAdId ?: throw Util.missingProperty("mediationAdId",
                "mediationAdId", reader),
            billboardAdId = billboardAdId ?: throw Util.missingProperty("billboardAdId",
                "billboardAdId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: BillboardNativeAdDestroyInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mediationAdId")
        stringAdapter.toJson(writer, value_.mediationAdId)
        writer.name("billboardAdId")
        stringAdapter.toJson(writer, value_.billboardAdId)
        writer.endObject()
    }

    /**
     * The capacity is 50, the exact length of
     * "GeneratedJsonAdapter(BillboardNativeAdDestroyInfo)".
     */
    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("BillboardNativeAdDestroyInfo").append(')')
    }
}
