/*
 * Reads and writes one orientation's media size as a JSON object with up to five fields: four
 * nullable ones and a non-null resizeMode. fromJson records in a bit mask which fields appeared.
 * If all five did, it calls the constructor directly. Otherwise it calls the defaults constructor
 * through reflection so absent fields take their declared defaults, looking that constructor up
 * once and caching it in constructorRef.
 */
package ir.tapsell.mediation.billboard.ad.draw.size

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import ir.tapsell.mediation.billboard.ScaleMode

import java.lang.reflect.Constructor

class MediaSize_MediaOrientationSizeJsonAdapter(moshi: Moshi) :
    JsonAdapter<MediaSize.MediaOrientationSize>() {
  private val options: JsonReader.Options = JsonReader.Options.of("width", "height", "dimensionRatio",
      "padding", "resizeMode")

  /**
   * Shared by width and height, which have the same type.
   */
  private val dimensionSizeAdapter: JsonAdapter<DimensionSize?> =
      moshi.adapter(DimensionSize::class.java, emptySet(), "width")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "dimensionRatio")

  private val paddingAdapter: JsonAdapter<Padding?> = moshi.adapter(Padding::class.java,
      emptySet(), "padding")

  private val resizeModeAdapter: JsonAdapter<ScaleMode> =
      moshi.adapter(ScaleMode::class.java, emptySet(), "resizeMode")

  @Volatile
  private var constructorRef: Constructor<MediaSize.MediaOrientationSize>? = null

  override fun fromJson(reader: JsonReader): MediaSize.MediaOrientationSize {
    var width: DimensionSize? = null
    var height: DimensionSize? = null
    var dimensionRatio: String? = null
    var padding: Padding? = null
    var resizeMode: ScaleMode? = null
    // Every bit starts set, and each field read clears its own bit (width 1, height 2,
    // dimensionRatio 4, padding 8, resizeMode 16). A bit still set tells the defaults constructor
    // to use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          width = dimensionSizeAdapter.fromJson(reader)
          // An explicit null for width still clears the bit, so null is passed instead of the
          // default, which here is null anyway.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          height = dimensionSizeAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          dimensionRatio = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          padding = paddingAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // Unlike the other fields, resizeMode may be absent but not null. An explicit null fails
          // here instead of falling back to FIT.
          resizeMode = resizeModeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resizeMode",
              "resizeMode", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only when all five low bits are cleared does the mask equal this value. Reading just width
    // and resizeMode instead leaves bits 2, 4 and 8 set, so the reflective path runs and those
    // three fields take their defaults. The !! below holds because bit 16 is cleared only after a
    // non-null resizeMode.
    return if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      MediaSize.MediaOrientationSize(
          width = width,
          height = height,
          dimensionRatio = dimensionRatio,
          padding = padding,
          resizeMode = resizeMode!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: MediaSize.MediaOrientationSize::class.java.getDeclaredConstructor(DimensionSize::class.java, DimensionSize::class.java, String::class.java, Padding::class.java, ScaleMode::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
          }
      // Arguments follow the declared parameter order, then the mask, then null for the marker
      // parameter.
      localConstructor.newInstance(
          width,
          height,
          dimensionRatio,
          padding,
          resizeMode,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: MediaSize.MediaOrientationSize?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("width")
    dimensionSizeAdapter.toJson(writer, value.width)
    writer.name("height")
    dimensionSizeAdapter.toJson(writer, value.height)
    writer.name("dimensionRatio")
    stringAdapter.toJson(writer, value.dimensionRatio)
    writer.name("padding")
    paddingAdapter.toJson(writer, value.padding)
    writer.name("resizeMode")
    // Every name is written even when its value is null, and each value goes through its own
    // adapter.
    resizeModeAdapter.toJson(writer, value.resizeMode)
    writer.endObject()
  }

  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("MediaSize.MediaOrientationSize").append(')') }
}
