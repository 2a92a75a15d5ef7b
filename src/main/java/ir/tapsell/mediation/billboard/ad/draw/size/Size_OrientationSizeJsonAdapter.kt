/*
 * Reads and writes one orientation's size as a JSON object of four nullable fields. fromJson notes
 * in a bitmask which keys it saw. When all four appear it builds the object directly; otherwise it
 * uses the synthetic defaults constructor, looked up by reflection and cached. Unknown keys are
 * skipped, a repeated key keeps its last value, and toJson writes the fields in the options order.
 */
package ir.tapsell.mediation.billboard.ad.draw.size

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Size_OrientationSizeJsonAdapter(moshi: Moshi) : JsonAdapter<Size.OrientationSize>() {
  /**
   * selectName returns the index in this list, so the when branches in fromJson must follow this
   * same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("width", "height", "dimensionRatio",
      "padding")

  private val dimensionSizeAdapter: JsonAdapter<DimensionSize?> =
      moshi.adapter(DimensionSize::class.java, emptySet(), "width")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "dimensionRatio")

  private val paddingAdapter: JsonAdapter<Padding?> = moshi.adapter(Padding::class.java,
      emptySet(), "padding")

  @Volatile
  private var constructorRef: Constructor<Size.OrientationSize>? = null

  override fun fromJson(reader: JsonReader): Size.OrientationSize {
    // All four start null, so an absent key and a JSON null end the same here; only the mask
    // records which keys appeared.
    var width: DimensionSize? = null
    var height: DimensionSize? = null
    var dimensionRatio: String? = null
    var padding: Padding? = null
    // Each key read clears its bit: bit 0 for width up to bit 3 for padding. A set bit tells the
    // defaults constructor to use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          width = dimensionSizeAdapter.fromJson(reader)
          // Example: width and padding alone leave 0xfffffff6, which is not 0xfffffff0, so the
          // reflective path builds the object.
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
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff0 means all four low bits are clear, so every key was present.
    return if (mask0 == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      Size.OrientationSize(
          width = width,
          height = height,
          dimensionRatio = dimensionRatio,
          padding = padding
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor = this.constructorRef ?: Size.OrientationSize::class.java.getDeclaredConstructor(DimensionSize::class.java, DimensionSize::class.java, String::class.java, Padding::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
          }
      // Arguments follow the synthetic constructor: the four fields, the mask, then null for the
      // marker. Every default is null, so a missing field gets null here too.
      localConstructor.newInstance(
          width,
          height,
          dimensionRatio,
          padding,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: Size.OrientationSize?) {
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
    writer.endObject()
  }

  /**
   * 42 is the exact length: 21 characters for the prefix, 20 for the class name and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("Size.OrientationSize").append(')') }
}
