/*
 * Reads and writes an ElementModel.Image as a JSON object with twelve keys. fromJson collects each
 * key into a nullable local. It also tracks, in an Int bitmask, which of the defaulted parameters
 * (appearAnimations, placeholder and shape) were read. Afterwards it calls the constructor
 * directly when all three were read; otherwise it calls the reflective defaults constructor so
 * that Kotlin fills in the missing defaults. Nested values go through the Moshi adapters built for
 * their types, and the reflective constructor is looked up once and then cached.
 */
package ir.tapsell.mediation.billboard.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.billboard.ad.draw.Placeholder
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.shape.Shape
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility
import ir.tapsell.mediation.billboard.ad.element.OnClick
import java.lang.reflect.Constructor

class ElementModel_ImageJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ElementModel.Image>() {
  /**
   * The index of each name here is the value selectName returns, so this order must match the
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("tag",
      "size", "position", "visibility", "appearTime", "hideTime", "mandatory", "onClick",
      "appearAnimations", "url", "placeholder", "shape")

  /**
   * This adapter is shared by tag and url; the "tag" argument only labels errors.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "tag")

  /**
   * These adapters come from moshi, so each nested object is read by whatever adapter moshi
   * resolves for that class. A null result for a required field throws in fromJson.
   */
  private val sizeAdapter: JsonAdapter<Size> = moshi.adapter(Size::class.java, emptySet(), "size")

  private val positionAdapter: JsonAdapter<Position> = moshi.adapter(Position::class.java,
      emptySet(), "position")

  private val visibilityAdapter: JsonAdapter<Visibility> = moshi.adapter(Visibility::class.java,
      emptySet(), "visibility")

  private val appearTimeAdapter: JsonAdapter<TriggerTime> = moshi.adapter(TriggerTime::class.java,
      emptySet(), "appearTime")

  /**
   * Nullable, and there is no mask bit for hideTime, so an absent or null hideTime becomes null.
   */
  private val hideTimeAdapter: JsonAdapter<TriggerTime?> = moshi.adapter(TriggerTime::class.java,
      emptySet(), "hideTime")

  private val mandatoryAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "mandatory")

  private val onClickAdapter: JsonAdapter<OnClick> = moshi.adapter(OnClick::class.java,
      emptySet(), "onClick")

  /**
   * Built for the parameterized type List<Animation>, so moshi's adapter for Animation reads each
   * list item.
   */
  private val appearAnimationsAdapter: JsonAdapter<List<Animation>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Animation::class.java),
      emptySet(), "appearAnimations")

  /**
   * This adapter and the shape adapter are nullable, so a JSON null reads as null instead of
   * throwing.
   */
  private val placeholderAdapter: JsonAdapter<Placeholder?> =
      moshi.adapter(Placeholder::class.java, emptySet(), "placeholder")

  private val shapeAdapter: JsonAdapter<Shape?> = moshi.adapter(Shape::class.java, emptySet(),
      "shape")

  /**
   * Filled on the first use of the reflective path. Two threads may both look the constructor up,
   * and either result works.
   */
  @Volatile
  private var constructorRef: Constructor<ElementModel.Image>? = null

  /**
   * The loop accepts keys in any order, and a repeated key keeps its last value. Required values
   * are checked only after endObject: a missing one is reported with missingProperty, while an
   * explicit null is reported at once with unexpectedNull.
   */
  override fun fromJson(reader: JsonReader): ElementModel.Image {
    var tag: String? = null
    var size: Size? = null
    var position: Position? = null
    var visibility: Visibility? = null
    var appearTime: TriggerTime? = null
    var hideTime: TriggerTime? = null
    var mandatory: Boolean? = null
    var onClick: OnClick? = null
    var appearAnimations: List<Animation>? = null
    var url: String? = null
    var placeholder: Placeholder? = null
    var shape: Shape? = null
    // Each set bit means "use the constructor default" for the parameter at that position; a bit
    // is cleared only when its property was read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for a key that is not listed there.
      when (reader.selectName(options)) {
        0 -> tag = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("tag", "tag", reader)
        1 -> size = sizeAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("size", "size", reader)
        2 -> position = positionAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("position", "position", reader)
        3 -> visibility = visibilityAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("visibility", "visibility", reader)
        4 -> appearTime = appearTimeAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("appearTime", "appearTime", reader)
        // Explicit null is accepted here, unlike the required fields.
        5 -> hideTime = hideTimeAdapter.fromJson(reader)
        6 -> mandatory = mandatoryAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("mandatory", "mandatory", reader)
        7 -> onClick = onClickAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("onClick", "onClick", reader)
        8 -> {
          // The null check comes first, so a JSON null throws here and bit 8 is cleared only for a
          // real list.
          appearAnimations = appearAnimationsAdapter.fromJson(reader)
          if (appearAnimations == null) {
            throw Util.unexpectedNull("appearAnimations", "appearAnimations", reader)
          }
          // Clears bit 8 (0x100), which is the position of appearAnimations.
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> url = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("url", "url", reader)
        10 -> {
          placeholder = placeholderAdapter.fromJson(reader)
          // Clears bit 10 (0x400), even when placeholder is null.
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          shape = shapeAdapter.fromJson(reader)
          // Clears bit 11 (0x800), even when shape is null.
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue also consumes any nested object or array under the unknown key, so the loop
          // resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The defaulted parameters are at bits 8, 10 and 11, which sum to 0xd00, so 0xfffff2ff means
    // all three were present.
    if (mask0 == 0xfffff2ff.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ElementModel.Image(
          tag = tag ?: throw Util.missingProperty("tag", "tag", reader),
          size = size ?: throw Util.missingProperty("size", "size", reader),
          position = position ?:
              throw Util.missingProperty("position", "position", reader),
          visibility = visibility ?:
              throw Util.missingProperty("visibility", "visibility", reader),
          appearTime = appearTime ?:
              throw Util.missingProperty("appearTime", "appearTime", reader),
          hideTime = hideTime,
          mandatory = mandatory ?:
              throw Util.missingProperty("mandatory", "mandatory", reader),
          onClick = onClick ?: throw Util.missingProperty("onClick", "onClick", reader),
          appearAnimations = appearAnimations as List<Animation>,
          url = url ?: throw Util.missingProperty("url", "url", reader),
          placeholder = placeholder,
          shape = shape
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      var localConstructor: Constructor<ElementModel.Image>? = this.constructorRef
      // Worked example: if appearAnimations is present but placeholder and shape are absent, mask0
      // ends as 0xfffffeff. That differs from 0xfffff2ff, so this path runs. Bits 10 and 11 are
      // still set, so the constructor substitutes the defaults for placeholder and shape. Bits of
      // parameters without defaults also stay set, and the defaults constructor ignores them.
      if (localConstructor == null) {
        // The twelve declared parameters, then the Int bitmask, then the marker.
        localConstructor = ElementModel.Image::class.java.getDeclaredConstructor(
            String::class.java,
            Size::class.java,
            Position::class.java,
            Visibility::class.java,
            TriggerTime::class.java,
            TriggerTime::class.java,
            Boolean::class.javaPrimitiveType,
            OnClick::class.java,
            List::class.java,
            String::class.java,
            Placeholder::class.java,
            Shape::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
        // Cached so that later calls skip getDeclaredConstructor.
        this.constructorRef = localConstructor
      }
      // Required values are still checked first and throw missingProperty if absent.
      // appearAnimations may be null here only when its bit is still set, in which case the
      // constructor replaces it with the default.
      return localConstructor.newInstance(
          tag ?: throw Util.missingProperty("tag", "tag", reader),
          size ?: throw Util.missingProperty("size", "size", reader),
          position ?: throw Util.missingProperty("position", "position", reader),
          visibility ?: throw Util.missingProperty("visibility", "visibility", reader),
          appearTime ?: throw Util.missingProperty("appearTime", "appearTime", reader),
          hideTime,
          mandatory ?: throw Util.missingProperty("mandatory", "mandatory", reader),
          onClick ?: throw Util.missingProperty("onClick", "onClick", reader),
          appearAnimations,
          url ?: throw Util.missingProperty("url", "url", reader),
          placeholder,
          shape,
          mask0,
          null // DefaultConstructorMarker
      )
    }
  }

  /**
   * Writes all twelve keys in the same order as options. Null values for hideTime, placeholder or
   * shape go through their nullable adapters, so whether those keys appear depends on the writer's
   * serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: ElementModel.Image?) {
    // A null Image is rejected. Wrap this adapter with nullSafe() to write null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("tag")
    stringAdapter.toJson(writer, value.tag)
    writer.name("size")
    sizeAdapter.toJson(writer, value.size)
    writer.name("position")
    positionAdapter.toJson(writer, value.position)
    writer.name("visibility")
    visibilityAdapter.toJson(writer, value.visibility)
    writer.name("appearTime")
    appearTimeAdapter.toJson(writer, value.appearTime)
    writer.name("hideTime")
    hideTimeAdapter.toJson(writer, value.hideTime)
    writer.name("mandatory")
    mandatoryAdapter.toJson(writer, value.mandatory)
    writer.name("onClick")
    onClickAdapter.toJson(writer, value.onClick)
    writer.name("appearAnimations")
    appearAnimationsAdapter.toJson(writer, value.appearAnimations)
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("placeholder")
    placeholderAdapter.toJson(writer, value.placeholder)
    writer.name("shape")
    shapeAdapter.toJson(writer, value.shape)
    writer.endObject()
  }

  /**
   * The capacity is 40, the exact length of "GeneratedJsonAdapter(ElementModel.Image)".
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("ElementModel.Image").append(')') }
}
