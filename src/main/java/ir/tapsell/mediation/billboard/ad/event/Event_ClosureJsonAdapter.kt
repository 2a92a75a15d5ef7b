/*
 * Reads and writes Event.Closure, whose extra field completionState is a JSON array of booleans.
 * Parsing gathers adId, completionState, time and id by name and fails on a missing adId or
 * completionState. It overwrites the constructor's time and id only when the input supplies them,
 * and writing emits all four fields.
 */
package ir.tapsell.mediation.billboard.ad.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import ir.tapsell.utils.common.Time

internal class Event_ClosureJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Event.Closure>() {

  @JvmField
  public val options: JsonReader.Options =
      JsonReader.Options.of("adId", "completionState", "time", "id")

  @JvmField
  public val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "adId")

  /**
   * The element type is the boxed java.lang.Boolean, matching the objects a List<Boolean> holds at
   * runtime.
   */
  @JvmField
  public val completionStateAdapter: JsonAdapter<List<Boolean>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Boolean::class.javaObjectType),
      emptySet(), "completionState")

  @JvmField
  public val timeAdapter: JsonAdapter<Time> = moshi.adapter(Time::class.java, emptySet(),
      "time")

  public override fun fromJson(reader: JsonReader): Event.Closure {
    var adId1: String? = null
    var completionState1: List<Boolean>? = null
    var time1: Time? = null
    var id1: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown names are skipped along with their values, so extra keys such as a "type" field do
      // not fail the read.
      when (reader.selectName(options)) {
        0 -> adId1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adId", "adId",
            reader)
        // A null completionState throws, but an empty array is accepted and yields an empty list.
        1 -> completionState1 = completionStateAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("completionState", "completionState", reader)
        2 -> time1 = timeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time", reader)
        3 -> id1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    var result = Event.Closure(
        adId = adId1 ?: throw Util.missingProperty("adId", "adId", reader),
        completionState = completionState1 ?: throw Util.missingProperty("completionState",
        "completionState", reader)
    )
    // An absent time or id leaves the values the constructor already assigned.
    time1?.apply { result.time = this }
    id1?.apply { result.id = this }
    return result
  }

  public override fun toJson(writer: JsonWriter, value: Event.Closure?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The type field is neither written nor read here because the subclass fixes it, so the JSON
    // carries no type marker and a reader must already know which subclass to use.
    writer.beginObject()
    writer.name("adId")
    stringAdapter.toJson(writer, value.adId)
    writer.name("completionState")
    completionStateAdapter.toJson(writer, value.completionState)
    writer.name("time")
    timeAdapter.toJson(writer, value.time)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.endObject()
  }

  /**
   * 35 matches the appended text's length.
   */
  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(Event.Closure)")
  }
}
