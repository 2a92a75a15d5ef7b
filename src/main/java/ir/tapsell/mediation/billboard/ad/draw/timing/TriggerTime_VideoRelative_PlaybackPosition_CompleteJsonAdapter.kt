/*
 * Converts a PlaybackPosition.Complete to and from a JSON object whose only key is delay. fromJson
 * uses mask0 to track whether delay was read. If it was, fromJson calls the constructor directly;
 * otherwise it invokes a reflective defaults constructor, cached in constructorRef, so Complete
 * supplies its own delay. Unlike the other trigger adapters, this one neither reads nor writes an
 * id.
 */
package ir.tapsell.mediation.billboard.ad.draw.timing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime.VideoRelative.PlaybackPosition.Complete
import ir.tapsell.utils.common.Time
import java.lang.reflect.Constructor

public class TriggerTime_VideoRelative_PlaybackPosition_CompleteJsonAdapter(moshi: Moshi) :
    JsonAdapter<Complete>() {
  private val options: JsonReader.Options = JsonReader.Options.of("delay")

  private val delayAdapter: JsonAdapter<Time> = moshi.adapter(Time::class.java, emptySet(),
      "delay")

  @Volatile
  private var constructorRef: Constructor<Complete>? = null

  public override fun fromJson(reader: JsonReader): Complete {
    var instance: Complete? = null

    reader.beginObject()
    var delay: Time? = null
    // -1 sets every bit; clearing bit 0 records that delay was present.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          delay = delayAdapter.fromJson(reader)
          if (delay == null) {
            throw Util.unexpectedNull("delay", "delay", reader)
          }
          // $mask is inverted
          mask0 = mask0 and 1.inv()
        }
      }
    }
    reader.endObject()
    // True only when delay was read, as in an object holding a delay key; an empty object {}
    // leaves mask0 at -1.
    if (mask0 == 0xfffffffe.toInt()) {
      return Complete(
        delay as Time
      )
    } else {
      val localConstructor: Constructor<Complete> =
          this.constructorRef ?:
          Complete::class.java.getDeclaredConstructor(Time::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // delay is null here and mask0 is -1, so the defaults constructor fills delay in.
      instance = localConstructor.newInstance(
          delay,
          mask0,
          null
      )
    }
    return instance!!
  }

  public override fun toJson(writer: JsonWriter, value: Complete?) {
    // Rejects null; wrap the adapter with nullSafe() to allow it.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("delay")
    delayAdapter.toJson(writer, value.delay)
    writer.endObject()
  }

  /**
   * 73 = 21 for the prefix + 51 for the nested type name + 1 for ")".
   */
  public override fun toString(): String = buildString(73) {
      append("GeneratedJsonAdapter(").append("TriggerTime.VideoRelative.PlaybackPosition.Complete")
      append(')') }
}
