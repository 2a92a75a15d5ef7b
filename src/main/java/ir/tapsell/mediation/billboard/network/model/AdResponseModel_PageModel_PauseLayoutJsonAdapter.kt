/*
 * Converts pause-layout objects to and from a JSON object with four required keys, handing each
 * value to a nested Moshi adapter that is resolved once in the constructor. fromJson matches keys
 * by their position in nameOptions, collects the values in nullable locals, ignores unknown keys,
 * and throws if any key is missing or holds null. toJson writes the same four keys in a fixed
 * order and rejects a null object.
 */
package ir.tapsell.mediation.billboard.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime

class AdResponseModel_PageModel_PauseLayoutJsonAdapter(moshi: Moshi) : JsonAdapter<AdResponseModel.PageModel.PauseLayout>() {
    /**
     * The index of each name here must match the numbered branches in fromJson, so reordering this
     * list silently swaps fields.
     */
    private val nameOptions: JsonReader.Options = JsonReader.Options.of("appearTime", "dismissTime", "windowDimLevel", "elements")
    /**
     * This one list adapter serves both the appearTime and dismissTime keys.
     */
    private val triggerTimeListAdapter: JsonAdapter<List<TriggerTime>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TriggerTime::class.java), emptySet(), "appearTime")
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(), "windowDimLevel")
    private val elementListAdapter: JsonAdapter<List<ElementModel>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ElementModel::class.java), emptySet(), "elements")

    override fun fromJson(reader: JsonReader): AdResponseModel.PageModel.PauseLayout {
        var appearTime: List<TriggerTime>? = null
        var dismissTime: List<TriggerTime>? = null
        var windowDimLevel: Float? = null
        var elements: List<ElementModel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any key not in nameOptions. If a key repeats, the later
            // value overwrites the earlier one.
            when (reader.selectName(this.nameOptions)) {
                // A JSON null fails here, at the key, rather than being reported later as a
                // missing property.
                0 -> appearTime = this.triggerTimeListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appearTime", "appearTime", reader)
                1 -> dismissTime = this.triggerTimeListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dismissTime", "dismissTime",
                    reader)
                2 -> windowDimLevel = this.floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("windowDimLevel", "windowDimLevel", reader)
                3 -> elements = this.elementListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("elements", "elements", reader)
                -1 -> {
                    // Skipping both the name and the value keeps the reader aligned on the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any key absent from the object leaves its local null, which raises missingProperty
        // instead of building a partial layout.
        return AdResponseModel.PageModel.PauseLayout(
            appearTime ?: throw Util.missingProperty("appearTime", "appearTime", reader),
            dismissTime ?: throw Util.missingProperty("dismissTime", "dismissTime", reader),
            windowDimLevel ?: throw Util.missingProperty("windowDimLevel", "windowDimLevel", reader),
            elements ?: throw Util.missingProperty("elements", "elements", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AdResponseModel.PageModel.PauseLayout?) {
        if (value_ == null) {
            // A null value can only be written when this adapter is wrapped with nullSafe.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appearTime")
        triggerTimeListAdapter.toJson(writer, value_.appearTime)
        writer.name("dismissTime")
        triggerTimeListAdapter.toJson(writer, value_.dismissTime)
        writer.name("windowDimLevel")
        floatAdapter.toJson(writer, value_.windowDimLevel)
        writer.name("elements")
        elementListAdapter.toJson(writer, value_.elements)
        writer.endObject()
    }

    override fun toString(): String = buildString(59) { append("GeneratedJsonAdapter").append("(AdResponseModel.PageModel.PauseLayout)") }
}
