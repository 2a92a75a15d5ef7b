/*
 * Converts MediaSize to and from a JSON object with two required keys, portrait and landscape,
 * each holding an orientation size. Both keys are decoded and encoded by one nested adapter from
 * Moshi, which handles the per-orientation fields and their defaults. Unknown keys are skipped,
 * and the MediaSize is built only after the whole object is read.
 */
package ir.tapsell.mediation.billboard.ad.draw.size

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MediaSizeJsonAdapter(moshi: Moshi) : JsonAdapter<MediaSize>() {
  private val options: JsonReader.Options = JsonReader.Options.of("portrait", "landscape")

  /**
   * A single adapter handles both keys because they share a type.
   */
  private val orientationSizeAdapter: JsonAdapter<MediaSize.MediaOrientationSize> =
      moshi.adapter(MediaSize.MediaOrientationSize::class.java, emptySet(), "portrait")

  override fun fromJson(reader: JsonReader): MediaSize {
    var portrait: MediaSize.MediaOrientationSize? = null
    var landscape: MediaSize.MediaOrientationSize? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> portrait = orientationSizeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("portrait",
            "portrait", reader)
        1 -> landscape = orientationSizeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("landscape",
            "landscape", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Portrait is checked first, so an object missing both keys reports only portrait. An explicit
    // null for either key fails earlier, inside the loop.
    return MediaSize(
        portrait = portrait ?: throw Util.missingProperty("portrait", "portrait", reader),
        landscape = landscape ?: throw Util.missingProperty("landscape", "landscape", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: MediaSize?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("portrait")
    // Portrait is always written before landscape, whatever order the input used.
    orientationSizeAdapter.toJson(writer, value.portrait)
    writer.name("landscape")
    orientationSizeAdapter.toJson(writer, value.landscape)
    writer.endObject()
  }

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("MediaSize").append(')') }
}
