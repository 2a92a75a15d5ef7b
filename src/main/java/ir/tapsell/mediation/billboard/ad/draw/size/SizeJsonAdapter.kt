package ir.tapsell.mediation.billboard.ad.draw.size

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Reads and writes a Size holding both orientations as nested objects. An absent orientation
 * takes its default; unknown keys are skipped, and a repeated key keeps its last value.
 */
class SizeJsonAdapter(moshi: Moshi) : JsonAdapter<Size>() {
  private val options: JsonReader.Options = JsonReader.Options.of("portrait", "landscape")

  /**
   * One adapter handles both orientations. The "portrait" name passed to moshi.adapter does not
   * limit it to that key.
   */
  private val orientationSizeAdapter: JsonAdapter<Size.OrientationSize> =
      moshi.adapter(Size.OrientationSize::class.java, emptySet(), "portrait")

  @Volatile
  private var constructorRef: Constructor<Size>? = null

  override fun fromJson(reader: JsonReader): Size {
    var portrait: Size.OrientationSize? = null
    var landscape: Size.OrientationSize? = null
    // Reading "portrait" clears bit 0 and reading "landscape" clears bit 1. A bit still set tells
    // the synthetic constructor to use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          portrait = orientationSizeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("portrait",
              "portrait", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          landscape = orientationSizeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("landscape",
              "landscape", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc means both bits were cleared, so both keys were present.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Size(
          portrait = portrait as Size.OrientationSize,
          landscape = landscape as Size.OrientationSize
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<Size> = this.constructorRef
          ?: Size::class.java.getDeclaredConstructor(Size.OrientationSize::class.java,
              Size.OrientationSize::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(portrait, landscape, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: Size?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("portrait")
    orientationSizeAdapter.toJson(writer, value.portrait)
    writer.name("landscape")
    orientationSizeAdapter.toJson(writer, value.landscape)
    writer.endObject()
  }

  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Size").append(')') }
}
