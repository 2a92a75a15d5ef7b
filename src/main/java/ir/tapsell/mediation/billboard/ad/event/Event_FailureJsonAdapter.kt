/*
 * Converts Event.Failure to and from a JSON object holding adId, message, time and id. One string
 * adapter serves adId, message and id. fromJson reads keys in any order, insists on adId and
 * message, and lets time and id fall back to the constructor's values when absent, while toJson
 * writes every field.
 */
package ir.tapsell.mediation.billboard.ad.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ir.tapsell.utils.common.Time

internal class Event_FailureJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Event.Failure>() {

  /**
   * Position in this list is the index selectName returns: adId 0, message 1, time 2, id 3.
   */
  @JvmField
  public val options: JsonReader.Options =
      JsonReader.Options.of("adId", "message", "time", "id")

  @JvmField
  public val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "adId")

  @JvmField
  public val timeAdapter: JsonAdapter<Time> = moshi.adapter(Time::class.java, emptySet(),
      "time")

  public override fun fromJson(reader: JsonReader): Event.Failure {
    var adId1: String? = null
    var message1: String? = null
    var time1: Time? = null
    var id1: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> adId1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adId", "adId",
            reader)
        // An empty message string is accepted, and only null or a missing key fails.
        1 -> message1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
            "message", reader)
        2 -> time1 = timeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time",
            reader)
        3 -> id1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Construction happens after endObject, so any missing-property error is raised once the whole
    // object is consumed.
    var result = Event.Failure(
        adId = adId1 ?: throw Util.missingProperty("adId", "adId", reader),
        message = message1 ?: throw Util.missingProperty("message", "message", reader)
    )
    time1?.apply { result.time = this }
    id1?.apply { result.id = this }
    return result
  }

  /**
   * Nulls must be handled by wrapping this adapter with nullSafe(), otherwise a null value throws
   * before anything is written.
   */
  public override fun toJson(writer: JsonWriter, value: Event.Failure?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("adId")
    stringAdapter.toJson(writer, value.adId)
    writer.name("message")
    stringAdapter.toJson(writer, value.message)
    writer.name("time")
    timeAdapter.toJson(writer, value.time)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.endObject()
  }

  /**
   * 35 is the length of the appended text.
   */
  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(Event.Failure)")
  }
}
