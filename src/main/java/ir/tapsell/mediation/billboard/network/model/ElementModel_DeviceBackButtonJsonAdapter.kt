/*
 * Converts ElementModel.DeviceBackButton to and from a JSON object using Moshi. fromJson reads
 * keys in any order, matches each one by its index in options, and hands the value to a per-type
 * adapter. It records which defaulted parameters arrived in a bit mask. From that mask it builds
 * the object either with a direct constructor call or through the reflective defaults constructor,
 * which is cached in constructorRef. toJson writes all twelve keys back in one fixed order.
 */
package ir.tapsell.mediation.billboard.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility
import ir.tapsell.mediation.billboard.ad.element.OnClick
import ir.tapsell.mediation.billboard.network.model.ElementModel.DeviceBackButton
import java.lang.reflect.Constructor

/**
 * The adapters are resolved once, in the constructor, so every fromJson and toJson call reuses
 * them.
 */
class ElementModel_DeviceBackButtonJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceBackButton>() {
  /**
   * selectName returns a position in this list, so the order of these names must stay in step with
   * the when branches and the mask bits below.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("tag", "size", "position", "visibility", "appearTime", "hideTime", "mandatory", "onClick", "text", "bgColor", "txtColor", "txtFontName")

  /**
   * One String adapter serves tag, text, bgColor, txtColor and txtFontName. The trailing name only
   * labels Moshi's lookup errors.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "tag")

  private val sizeAdapter: JsonAdapter<Size> = moshi.adapter(Size::class.java, emptySet(), "size")

  private val positionAdapter: JsonAdapter<Position> = moshi.adapter(Position::class.java,
      emptySet(), "position")

  private val visibilityAdapter: JsonAdapter<Visibility> = moshi.adapter(Visibility::class.java,
      emptySet(), "visibility")

  private val appearTimeAdapter: JsonAdapter<TriggerTime> = moshi.adapter(TriggerTime::class.java,
      emptySet(), "appearTime")

  /**
   * The nullable type lets a JSON null for hideTime through without an unexpectedNull error.
   */
  private val hideTimeAdapter: JsonAdapter<TriggerTime?> = moshi.adapter(TriggerTime::class.java,
      emptySet(), "hideTime")

  private val mandatoryAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "mandatory")

  private val onClickAdapter: JsonAdapter<OnClick> = moshi.adapter(OnClick::class.java, emptySet(),
      "onClick")

  /**
   * Filled lazily on the first read that needs defaults. Volatile makes a lookup done on one
   * thread visible to the others; two threads racing only repeat the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<DeviceBackButton>? = null

  /**
   * The capacity of 51 is the exact length of the resulting text: 21 + 29 + 1 characters.
   */
  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("ElementModel.DeviceBackButton").append(')') }

  /**
   * Reads one object, fills the nullable locals, and only after endObject checks for required keys
   * and builds the result.
   */
  override fun fromJson(reader: JsonReader): DeviceBackButton {
    var tag: String? = null
    var size: Size? = null
    var position: Position? = null
    var visibility: Visibility? = null
    var appearTime: TriggerTime? = null
    var hideTime: TriggerTime? = null
    var mandatory: Boolean? = null
    var onClick: OnClick? = null
    var text: String? = null
    var bgColor: String? = null
    var txtColor: String? = null
    var txtFontName: String? = null
    // Starts with all bits set; a bit is cleared when the parameter at that constructor position
    // arrives. Set bits later tell the synthetic constructor to use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Returns -1 for a key not in options. If a key repeats, the later value overwrites the
      // earlier one.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null is rejected at once, while a key that is absent is only reported
          // after the whole object is read.
          tag = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tag", "tag", reader)
        }
        1 -> {
          size = sizeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "size", reader)
          // Bit 1 matches size, the second constructor parameter; bit 2 below matches position.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          position = positionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("position",
              "position", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          visibility = visibilityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("visibility",
              "visibility", reader)
        }
        4 -> {
          appearTime = appearTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appearTime",
              "appearTime", reader)
        }
        5 -> {
          // hideTime has no mask bit, so when the key is absent it is simply passed as null.
          hideTime = hideTimeAdapter.fromJson(reader)
        }
        6 -> {
          mandatory = mandatoryAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mandatory",
              "mandatory", reader)
        }
        7 -> {
          onClick = onClickAdapter.fromJson(reader) ?: throw Util.unexpectedNull("onClick",
              "onClick", reader)
        }
        8 -> {
          text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text", reader)
          // Bits 8 to 11 stand for text, bgColor, txtColor and txtFontName, parameters 8 to 11.
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          // The error names the property as backgroundColor but the JSON key as bgColor, because
          // the two names differ.
          bgColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("backgroundColor",
              "bgColor", reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          txtColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("textColor",
              "txtColor", reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          txtFontName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("textFontName",
              "txtFontName", reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffff0f9 is the mask with bits 1, 2 and 8 to 11 cleared, meaning all six defaulted values
    // arrived, so the non-null assertions on them cannot fail.
    return if (mask0 == 0xfffff0f9.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      DeviceBackButton(
          tag = tag ?: throw Util.missingProperty("tag", "tag", reader),
          size = size!!,
          position = position!!,
          visibility = visibility ?: throw Util.missingProperty("visibility", "visibility", reader),
          appearTime = appearTime ?: throw Util.missingProperty("appearTime", "appearTime", reader),
          hideTime = hideTime,
          mandatory = mandatory ?: throw Util.missingProperty("mandatory", "mandatory", reader),
          onClick = onClick ?: throw Util.missingProperty("onClick", "onClick", reader),
          text = text!!,
          backgroundColor = bgColor!!,
          textColor = txtColor!!,
          textFontName = txtFontName!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<DeviceBackButton> = this.constructorRef ?:
          DeviceBackButton::class.java.getDeclaredConstructor(String::class.java, Size::class.java,
          Position::class.java, Visibility::class.java, TriggerTime::class.java,
          TriggerTime::class.java, Boolean::class.java, OnClick::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Example: if only text is missing, the mask is 0xfffff1f9. Bit 8 is still set, so the
      // constructor ignores the null text and uses its default. Required keys are still checked
      // here.
      localConstructor.newInstance(
          tag ?: throw Util.missingProperty("tag", "tag", reader),
          size,
          position,
          visibility ?: throw Util.missingProperty("visibility", "visibility", reader),
          appearTime ?: throw Util.missingProperty("appearTime", "appearTime", reader),
          hideTime,
          mandatory ?: throw Util.missingProperty("mandatory", "mandatory", reader),
          onClick ?: throw Util.missingProperty("onClick", "onClick", reader),
          text,
          bgColor,
          txtColor,
          txtFontName,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Never omits a key, and each key reads back through the matching option in fromJson.
   */
  override fun toJson(writer: JsonWriter, value_: DeviceBackButton?) {
    if (value_ == null) {
      // This adapter accepts only non-null values; a nullable caller has to go through nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tag")
    stringAdapter.toJson(writer, value_.tag)
    writer.name("size")
    sizeAdapter.toJson(writer, value_.size)
    writer.name("position")
    positionAdapter.toJson(writer, value_.position)
    writer.name("visibility")
    visibilityAdapter.toJson(writer, value_.visibility)
    writer.name("appearTime")
    appearTimeAdapter.toJson(writer, value_.appearTime)
    writer.name("hideTime")
    hideTimeAdapter.toJson(writer, value_.hideTime)
    writer.name("mandatory")
    mandatoryAdapter.toJson(writer, value_.mandatory)
    writer.name("onClick")
    onClickAdapter.toJson(writer, value_.onClick)
    writer.name("text")
    stringAdapter.toJson(writer, value_.text)
    // Writes the backgroundColor property under the short key bgColor, the same key fromJson
    // reads.
    writer.name("bgColor")
    stringAdapter.toJson(writer, value_.backgroundColor)
    writer.name("txtColor")
    stringAdapter.toJson(writer, value_.textColor)
    writer.name("txtFontName")
    stringAdapter.toJson(writer, value_.textFontName)
    // Ends the object opened above, so the writer is back at the level it was at on entry.
    writer.endObject()
  }
}
