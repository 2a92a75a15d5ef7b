/*
 * Converts AdRequestModel to and from a JSON object with the keys request, appId and deviceInfo,
 * using one field adapter per key built once from the given Moshi instance. Reading collects each
 * decoded value in a local and builds the model only after the object closes, so every key is
 * required and none may be null. Writing emits the same three keys in a fixed order.
 */
package ir.tapsell.mediation.billboard.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.billboard.MoshiAdapters
import ir.tapsell.mediation.billboard.StringUtils
import ir.tapsell.mediation.billboard.ad.load.AdRequest
import ir.tapsell.network.model.DeviceInfoModel

public class AdRequestModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AdRequestModel>() {
    /**
     * The order of this list fixes the indices selectName returns (0 request, 1 appId, 2
     * deviceInfo), so it must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "request",
        "appId",
        "deviceInfo",
    )

    private val requestAdapter: JsonAdapter<AdRequest> =
        MoshiAdapters.adapter(moshi, AdRequest::class.java, "request",
            "moshi.adapter(AdRequest:\u2026   emptySet(), \"request\")")

    private val appIdAdapter: JsonAdapter<String> = MoshiAdapters.adapter(moshi, String::class.java,
            "appId", "moshi.adapter(String::cl\u2026mptySet(),\n      \"appId\")")

    private val deviceInfoAdapter: JsonAdapter<DeviceInfoModel> =
        MoshiAdapters.adapter(moshi, DeviceInfoModel::class.java, "deviceInfo",
            "moshi.adapter(DeviceInfo\u2026emptySet(), \"deviceInfo\")")

    override fun fromJson(reader: JsonReader): AdRequestModel {
        var request: AdRequest? = null
        var appId: String? = null
        var deviceInfo: DeviceInfoModel? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null under a present key fails here through unexpectedNull, before the
                // missing-key checks run.
                0 -> request = requestAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("request", "request", reader)
                1 -> appId = appIdAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("appId", "appId", reader)
                2 -> deviceInfo = deviceInfoAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("deviceInfo", "deviceInfo", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, nested objects and arrays included, so
                    // the loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any local still null here belongs to a key that never appeared; for example, input with
        // only request and appId fails on deviceInfo.
        return AdRequestModel(
            request = request ?: throw Util.missingProperty("request", "request", reader),
            appId = appId ?: throw Util.missingProperty("appId", "appId", reader),
            deviceInfo = deviceInfo ?: throw Util.missingProperty("deviceInfo", "deviceInfo",
                    reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AdRequestModel?) {
        if (value_ == null) {
            // A null model cannot be written as an object, so callers holding nullable values must
            // wrap this adapter with nullSafe.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("request")
        requestAdapter.toJson(writer, value_.request)
        writer.name("appId")
        appIdAdapter.toJson(writer, value_.appId)
        writer.name("deviceInfo")
        deviceInfoAdapter.toJson(writer, value_.deviceInfo)
        writer.endObject()
    }


    /**
     * The number 36 is exactly the length of the label text.
     */
    override fun toString(): String = StringUtils.concatWithCapacity(36, "GeneratedJsonAdapter(AdRequestModel)", "StringBuilder(capacity).\u2026builderAction).toString()")
}
