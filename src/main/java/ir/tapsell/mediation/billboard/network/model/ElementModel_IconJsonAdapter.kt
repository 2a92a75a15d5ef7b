/*
 * Converts JSON objects to ElementModel.Icon values and back using Moshi. Reading collects each
 * recognised key into a local variable through a per-type delegate adapter, skips unknown keys,
 * and clears bits in an int mask for the four constructor parameters that have defaults. Missing
 * required keys and explicit nulls in non-null fields raise Moshi errors. If all four defaulted
 * keys were present, the public constructor is called. Otherwise the Kotlin default-arguments
 * constructor is found by reflection, cached, and given the mask. Writing emits all fourteen keys
 * in a fixed order.
 */
package ir.tapsell.mediation.billboard.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.shape.Shape
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility
import ir.tapsell.mediation.billboard.ad.element.OnClick
import java.lang.reflect.Constructor

/**
 * Every delegate adapter is resolved once from the given Moshi instance when this adapter is
 * built, so later reads and writes reuse them.
 */
class ElementModel_IconJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ElementModel.Icon>() {
  /**
   * The position of each name here is the index that selectName returns in fromJson: tag is 0 and
   * shape is 13. That index is also the bit cleared in the default mask for a defaulted field, so
   * changing this order means changing the mask constants too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("tag",
      "size", "position", "visibility", "appearTime", "hideTime", "mandatory", "onClick",
      "appearAnimations", "name", "secondaryName", "color", "backgroundColor", "shape")

  /**
   * This one adapter reads and writes tag, name, color and backgroundColor, all of them non-null
   * strings.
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
   * This is a nullable view of the same type as appearTimeAdapter, because hideTime may be null
   * and has no default.
   */
  private val hideTimeAdapter: JsonAdapter<TriggerTime?> = moshi.adapter(TriggerTime::class.java,
      emptySet(), "hideTime")

  private val mandatoryAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "mandatory")

  private val onClickAdapter: JsonAdapter<OnClick> = moshi.adapter(OnClick::class.java,
      emptySet(), "onClick")

  /**
   * The element type is passed as a parameterized List type so Moshi builds an adapter for
   * Animation items.
   */
  private val appearAnimationsAdapter: JsonAdapter<List<Animation>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Animation::class.java),
      emptySet(), "appearAnimations")

  private val secondaryNameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "secondaryName")

  private val shapeAdapter: JsonAdapter<Shape?> = moshi.adapter(Shape::class.java, emptySet(),
      "shape")

  /**
   * The default-arguments constructor is looked up lazily on the first read that needs it. Two
   * threads may both look it up at the same moment, and each stores an equal Constructor.
   */
  @Volatile
  private var constructorRef: Constructor<ElementModel.Icon>? = null

  /**
   * If a key appears more than once, the last value wins, because each branch simply overwrites
   * its local variable.
   */
  override fun fromJson(reader: JsonReader): ElementModel.Icon {
    var tag: String? = null
    var size: Size? = null
    var position: Position? = null
    var visibility: Visibility? = null
    var appearTime: TriggerTime? = null
    var hideTime: TriggerTime? = null
    var mandatory: Boolean? = null
    var onClick: OnClick? = null
    var appearAnimations: List<Animation>? = null
    var name: String? = null
    var secondaryName: String? = null
    var color: String? = null
    var backgroundColor: String? = null
    var shape: Shape? = null
    // All bits start set, meaning every parameter uses its default. Reading a defaulted field
    // clears its bit: bit 8 for appearAnimations, 10 for secondaryName, 12 for backgroundColor and
    // 13 for shape.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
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
        // A JSON null here is accepted, and an absent key also leaves hideTime null.
        5 -> hideTime = hideTimeAdapter.fromJson(reader)
        6 -> mandatory = mandatoryAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("mandatory", "mandatory", reader)
        7 -> onClick = onClickAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("onClick", "onClick", reader)
        8 -> {
          appearAnimations = appearAnimationsAdapter.fromJson(reader)
          if (appearAnimations == null) {
            throw Util.unexpectedNull("appearAnimations", "appearAnimations", reader)
          }
          // The bit is cleared only after a non-null list is read, which makes the later cast to
          // List<Animation> hold on the direct-constructor path.
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> name = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("name", "name", reader)
        10 -> {
          secondaryName = secondaryNameAdapter.fromJson(reader)
          // The bit is cleared even when the value read is null, so an explicit null replaces the
          // constructor default instead of falling back to it.
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> color = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("color", "color", reader)
        12 -> {
          // Unlike secondaryName, an explicit null is rejected here, even though the parameter has
          // a default.
          backgroundColor = stringAdapter.fromJson(reader)
          if (backgroundColor == null) {
            throw Util.unexpectedNull("backgroundColor", "backgroundColor", reader)
          }
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          shape = shapeAdapter.fromJson(reader)
          // As with secondaryName, an explicit JSON null clears the bit and overrides the default
          // Shape.
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its value, including any nested object or array, are consumed so the
          // loop stays aligned on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The mask equals 0xffffcaff only when all four defaulted bits were cleared: -1 minus 0x100,
    // 0x400, 0x1000 and 0x2000 gives 0xffffcaff. If, for example, only shape and appearAnimations
    // were read, the mask is 0xffffdeff and the reflective path is taken.
    if (mask0 == 0xffffcaff.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ElementModel.Icon(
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
          name = name ?: throw Util.missingProperty("name", "name", reader),
          secondaryName = secondaryName,
          color = color ?: throw Util.missingProperty("color", "color", reader),
          backgroundColor = backgroundColor as String,
          shape = shape
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      var localConstructor: Constructor<ElementModel.Icon>? = this.constructorRef
      // The parameter list mirrors the constructor's order, then an int mask and the marker type
      // that Kotlin appends to the defaults constructor.
      if (localConstructor == null) {
        localConstructor = ElementModel.Icon::class.java.getDeclaredConstructor(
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
            String::class.java,
            String::class.java,
            String::class.java,
            Shape::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
        // The constructor is stored only after a successful lookup, so a failed
        // getDeclaredConstructor is retried on the next read.
        this.constructorRef = localConstructor
      }
      // Any bit still set in mask0 makes Kotlin use that parameter's default and ignore the value
      // passed. That is why a null appearAnimations or backgroundColor can be passed here when
      // those keys were absent.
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
          name ?: throw Util.missingProperty("name", "name", reader),
          secondaryName,
          color ?: throw Util.missingProperty("color", "color", reader),
          backgroundColor,
          shape,
          mask0,
          null // DefaultConstructorMarker
      )
    }
  }

  /**
   * A null value is rejected instead of written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value: ElementModel.Icon?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // The keys are written in the same order as the options list, including the nullable hideTime,
    // secondaryName and shape.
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
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("secondaryName")
    secondaryNameAdapter.toJson(writer, value.secondaryName)
    writer.name("color")
    stringAdapter.toJson(writer, value.color)
    writer.name("backgroundColor")
    stringAdapter.toJson(writer, value.backgroundColor)
    writer.name("shape")
    shapeAdapter.toJson(writer, value.shape)
    writer.endObject()
  }

  /**
   * The initial capacity of 39 equals the length of the finished label.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("ElementModel.Icon").append(')') }
}
