/*
 * Converts a TriggerTime.VideoRelative to and from a JSON object with videoTag, position and id.
 * Both constructor values must appear in the JSON, so fromJson calls the constructor directly,
 * with no bit mask or reflection, and then assigns id only when one was read. Parsing of position
 * is handed to the PlaybackPosition adapter obtained from the Moshi instance, and toJson writes
 * the three keys in order.
 */
package ir.tapsell.mediation.billboard.ad.draw.timing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime.VideoRelative
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime.VideoRelative.PlaybackPosition

public class TriggerTime_VideoRelativeJsonAdapter(moshi: Moshi) : JsonAdapter<VideoRelative>() {
  private val options: JsonReader.Options = JsonReader.Options.of("videoTag", "position", "id")

  /**
   * Shared by videoTag and id.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "videoTag")

  private val positionAdapter: JsonAdapter<PlaybackPosition> =
      moshi.adapter(PlaybackPosition::class.java, emptySet(), "position")

  public override fun fromJson(reader: JsonReader): VideoRelative {
    reader.beginObject()
    var videoTag: String? = null
    var position: PlaybackPosition? = null
    var id: String? = null
    while (reader.hasNext()) {
      // selectName gives the key's index in options, or -1 for any other key, whose value is then
      // skipped.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> videoTag = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoTag",
            "videoTag", reader)
        1 -> position = positionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("position",
            "position", reader)
        2 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
            reader)
      }
    }
    reader.endObject()
    // An absent videoTag or position throws only after the whole object has been consumed.
    return VideoRelative(
      videoTag = videoTag ?: throw Util.missingProperty("videoTag", "videoTag", reader),
        position = position ?: throw Util.missingProperty("position", "position", reader)
    ).apply {
      // Keeps the constructor's id when the JSON lacks one.
      this.id = id ?: this.id
    }
  }

  public override fun toJson(writer: JsonWriter, value: VideoRelative?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("videoTag")
    stringAdapter.toJson(writer, value.videoTag)
    writer.name("position")
    positionAdapter.toJson(writer, value.position)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.endObject()
  }

  /**
   * 47 = 21 for the prefix + 25 for "TriggerTime.VideoRelative" + 1 for ")".
   */
  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("TriggerTime.VideoRelative").append(')')}
}
