/*
 * Reads and writes Event.Click as a JSON object with adId, elementTag, time and id. fromJson
 * collects fields by name, requires adId and elementTag, and builds the Click through its
 * constructor. It then replaces the default time and id only with values found in the input, while
 * toJson writes all four fields in a fixed order.
 */
package ir.tapsell.mediation.billboard.ad.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ir.tapsell.utils.common.Time

internal class Event_ClickJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Event.Click>() {

  /**
   * Indices here are the when-branch numbers in fromJson, so reordering names needs matching
   * branch changes.
   */
  @JvmField
  public val options: JsonReader.Options =
      JsonReader.Options.of("adId", "elementTag", "time", "id")

  @JvmField
  public val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "adId")

  @JvmField
  public val timeAdapter: JsonAdapter<Time> = moshi.adapter(Time::class.java, emptySet(),
      "time")

  public override fun fromJson(reader: JsonReader): Event.Click {
    var adId1: String? = null
    var elementTag1: String? = null
    var time1: Time? = null
    var id1: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated name overwrites the earlier value, and an explicit null for a known name throws
      // rather than counting as absent.
      when (reader.selectName(options)) {
        0 -> adId1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adId", "adId",
            reader)
        1 -> elementTag1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("elementTag",
            "elementTag", reader)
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
    // Example: {"adId":"a","elementTag":"b"} yields a Click whose time and id are the constructor
    // defaults, while dropping elementTag throws missingProperty.
    var result = Event.Click(
        adId = adId1 ?: throw Util.missingProperty("adId", "adId", reader),
        elementTag = elementTag1 ?: throw Util.missingProperty("elementTag", "elementTag", reader)
    )
    time1?.apply { result.time = this }
    id1?.apply { result.id = this }
    return result
  }

  public override fun toJson(writer: JsonWriter, value: Event.Click?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("adId")
    stringAdapter.toJson(writer, value.adId)
    writer.name("elementTag")
    stringAdapter.toJson(writer, value.elementTag)
    writer.name("time")
    timeAdapter.toJson(writer, value.time)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.endObject()
  }

  /**
   * 33 is the length of the appended text.
   */
  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(Event.Click)")
  }
}
