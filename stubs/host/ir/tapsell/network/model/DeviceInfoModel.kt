// Stand-in for the host mediation SDK: the device details sent with ad requests.
package ir.tapsell.network.model

import android.os.Build
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Locale

@JsonClass(generateAdapter = true)
data class DeviceInfoModel(
    val brand: String,
    val model: String,
    val osVersion: Int,
    val language: String
)

/** Found by Moshi through @JsonClass; written by hand. */
class DeviceInfoModelJsonAdapter(@Suppress("UNUSED_PARAMETER") moshi: Moshi) : JsonAdapter<DeviceInfoModel>() {
    private val options = JsonReader.Options.of("brand", "model", "osVersion", "language")

    override fun fromJson(reader: JsonReader): DeviceInfoModel {
        var brand: String? = null
        var model: String? = null
        var osVersion: Int? = null
        var language: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> brand = reader.nextString()
                1 -> model = reader.nextString()
                2 -> osVersion = reader.nextInt()
                3 -> language = reader.nextString()
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DeviceInfoModel(
            brand ?: throw JsonDataException("Missing brand at ${reader.path}"),
            model ?: throw JsonDataException("Missing model at ${reader.path}"),
            osVersion ?: throw JsonDataException("Missing osVersion at ${reader.path}"),
            language ?: throw JsonDataException("Missing language at ${reader.path}")
        )
    }

    override fun toJson(writer: JsonWriter, value: DeviceInfoModel?) {
        value!!
        writer.beginObject()
        writer.name("brand").value(value.brand)
        writer.name("model").value(value.model)
        writer.name("osVersion").value(value.osVersion.toLong())
        writer.name("language").value(value.language)
        writer.endObject()
    }
}

class DeviceInfoModelProvider {
    val deviceInfo: DeviceInfoModel
        get() = DeviceInfoModel(Build.BRAND ?: "", Build.MODEL ?: "", Build.VERSION.SDK_INT, Locale.getDefault().language)
}
