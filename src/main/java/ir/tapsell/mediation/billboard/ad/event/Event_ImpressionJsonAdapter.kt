/*
 * Serializes Event.Impression, the one event with no extra field, as a JSON object of adId, time
 * and id. Reading requires only adId, time and id replace the constructor defaults when present,
 * and unknown keys are skipped. Writing emits the three fields in that order.
 */
package ir.tapsell.mediation.billboard.ad.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ir.tapsell.utils.common.Time

internal class Event_ImpressionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Event.Impression>() {

  /**
   * With only three names, time is index 1 and id is index 2, unlike the four-name adapters.
   */
  @JvmField
  public val options: JsonReader.Options =
      JsonReader.Options.of("adId", "time", "id")

  @JvmField
  public val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "adId")

  @JvmField
  public val timeAdapter: JsonAdapter<Time> = moshi.adapter(Time::class.java, emptySet(),
      "time")

  public override fun fromJson(reader: JsonReader): Event.Impression {
    var adId1: String? = null
    var time1: Time? = null
    var id1: String? = null
    reader.beginObject()
    // Keys may arrive in any order, and a repeated key keeps its last value.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> adId1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adId", "adId",
            reader)
        1 -> time1 = timeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time",
            reader)
        2 -> id1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"adId":"a","id":"e1"} gives an Impression with id e1 and the constructor's time.
    var result = Event.Impression(
        adId = adId1 ?: throw Util.missingProperty("adId", "adId", reader)
    )
    time1?.apply { result.time = this }
    id1?.apply { result.id = this }
    return result
  }

  /**
   * A null value throws unless the adapter is wrapped with nullSafe().
   */
  public override fun toJson(writer: JsonWriter, value: Event.Impression?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("adId")
    stringAdapter.toJson(writer, value.adId)
    writer.name("time")
    timeAdapter.toJson(writer, value.time)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.endObject()
  }

  /**
   * 38 is the length of the appended text.
   */
  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(Event.Impression)")
  }
}
