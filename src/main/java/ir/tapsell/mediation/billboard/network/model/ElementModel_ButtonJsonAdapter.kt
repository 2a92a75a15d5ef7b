/*
 * Converts between JSON objects and ElementModel.Button values using Moshi, handing each field to
 * a per-type adapter taken from the Moshi instance at construction. fromJson matches each key by
 * index against a fixed options table and stores its value in a local. It also clears one bit of a
 * mask for each parameter that has a Kotlin default. At the end the mask decides between calling
 * the constructor directly and reflectively calling the synthetic defaults constructor, whose
 * lookup is cached in a volatile field. toJson writes every property back under the same JSON
 * names and in the same order.
 */
package ir.tapsell.mediation.billboard.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.billboard.HorizontalAlignment
import ir.tapsell.mediation.billboard.JsonFieldWriter
import ir.tapsell.mediation.billboard.TruncateMode
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.shape.Shape
import ir.tapsell.mediation.billboard.ad.draw.size.DimensionSize
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility
import ir.tapsell.mediation.billboard.ad.element.OnClick
import java.lang.reflect.Constructor

//@formatter:off
//Generated code by moshi codegen
class ElementModel_ButtonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ElementModel.Button>() {
  /**
   * Positions here are the indexes selectName returns and the when branches in fromJson match, so
   * reordering or inserting a name shifts every branch; several JSON names differ from property
   * names, e.g. bgColor is read into backgroundColor.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("tag", "size", "position",
      "visibility", "appearTime", "hideTime", "mandatory", "onClick", "appearAnimations", "text",
      "bgColor", "txtColor", "txtFontName", "txtAlignment", "txtSize", "txtMaxLines",
      "txtEllipsize", "removeFontPadding", "shape")

  /**
   * Shared by the five String properties tag, text, backgroundColor, textColor and textFontName.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "tag")

  private val sizeAdapter: JsonAdapter<Size> = moshi.adapter(Size::class.java, emptySet(), "size")

  private val positionAdapter: JsonAdapter<Position> = moshi.adapter(Position::class.java,
      emptySet(), "position")

  private val visibilityAdapter: JsonAdapter<Visibility> = moshi.adapter(Visibility::class.java,
      emptySet(), "visibility")

  /**
   * appearTime and hideTime get separate adapters of the same type; fromJson rejects a null
   * appearTime but accepts a null hideTime.
   */
  private val appearTimeAdapter: JsonAdapter<TriggerTime> = moshi.adapter(TriggerTime::class.java,
      emptySet(), "appearTime")

  private val hideTimeAdapter: JsonAdapter<TriggerTime> = moshi.adapter(TriggerTime::class.java,
      emptySet(), "hideTime")

  /**
   * Primitive boolean type to match the non-null mandatory parameter; removeFontPadding below uses
   * the boxed type because it is nullable.
   */
  private val mandatoryAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "mandatory")

  private val onClickAdapter: JsonAdapter<OnClick> = moshi.adapter(OnClick::class.java, emptySet(),
      "onClick")

  /**
   * Built for the parameterized type List<Animation>, so each element goes through Animation's
   * adapter.
   */
  private val appearAnimationsAdapter: JsonAdapter<List<Animation>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Animation::class.java), emptySet(),
      "appearAnimations")

  private val textAlignmentAdapter: JsonAdapter<HorizontalAlignment> =
      moshi.adapter(HorizontalAlignment::class.java, emptySet(), "textAlignment")

  private val textSizeAdapter: JsonAdapter<DimensionSize> = moshi.adapter(DimensionSize::class.java,
      emptySet(), "textSize")

  /**
   * Boxed Int so that a JSON null can be read into the nullable textMaxLines.
   */
  private val textMaxLinesAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "textMaxLines")

  private val textEllipsizeAdapter: JsonAdapter<TruncateMode?> =
      moshi.adapter(TruncateMode::class.java, emptySet(), "textEllipsize")

  private val removeFontPaddingAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "removeFontPadding")

  private val shapeAdapter: JsonAdapter<Shape?> = moshi.adapter(Shape::class.java, emptySet(),
      "shape")

  @Volatile
  private var constructorRef: Constructor<ElementModel.Button>? = null

  /**
   * The initial capacity 41 equals the length of GeneratedJsonAdapter(ElementModel.Button).
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ElementModel.Button").append(')') }

  override fun fromJson(reader: JsonReader): ElementModel.Button {
    // Every local starts null so that a key absent from the JSON can be told apart from one that
    // was read.
    var tag: String? = null
    var size: Size? = null
    var position: Position? = null
    var visibility: Visibility? = null
    var appearTime: TriggerTime? = null
    var hideTime: TriggerTime? = null
    var mandatory: Boolean? = null
    var onClick: OnClick? = null
    var appearAnimations: List<Animation>? = null
    var text: String? = null
    var backgroundColor: String? = null
    var textColor: String? = null
    var textFontName: String? = null
    var textAlignment: HorizontalAlignment? = null
    var textSize: DimensionSize? = null
    var textMaxLines: Int? = null
    var textEllipsize: TruncateMode? = null
    var removeFontPadding: Boolean? = null
    var shape: Shape? = null
    // Starts with all bits set; bit n stands for constructor parameter n, and each branch for a
    // parameter with a default clears its bit once a value is read. Only bits 1, 2 and 8 through
    // 18 are ever cleared, so those 13 parameters are the ones with defaults.
    var mask0 = -1
    reader.beginObject()
    // If a key repeats, the later value overwrites the earlier one, and clearing its bit a second
    // time changes nothing.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          tag = stringAdapter.fromJson(reader)
          // A JSON null for a non-null property fails here with unexpectedNull; a key that is
          // absent is caught after the loop by missingProperty instead.
          if (tag == null) {
            throw Util.unexpectedNull("tag", "tag", reader)
          }
        }
        1 -> {
          size = sizeAdapter.fromJson(reader)
          if (size == null) {
            throw Util.unexpectedNull("size", "size", reader)
          }

          // The bit is cleared only after the null check passes, which is why the direct
          // constructor path can cast size to a non-null Size.
          mask0 = mask0 and 0xFFFFFFFD.toInt()
        }
        2 -> {
          position = positionAdapter.fromJson(reader)
          if (position == null) {
            throw Util.unexpectedNull("position", "position", reader)
          }

          mask0 = mask0 and 0xFFFFFFFB.toInt()
        }
        3 -> {
          visibility = visibilityAdapter.fromJson(reader)
          if (visibility == null) {
            throw Util.unexpectedNull("visibility", "visibility", reader)
          }
        }
        4 -> {
          appearTime = appearTimeAdapter.fromJson(reader)
          if (appearTime == null) {
            throw Util.unexpectedNull("appearTime", "appearTime", reader)
          }
        }
        5 -> {
          // hideTime accepts null and has no mask bit, so an absent key and an explicit null both
          // leave it null.
          hideTime = hideTimeAdapter.fromJson(reader)
        }
        6 -> {
          mandatory = mandatoryAdapter.fromJson(reader)
          if (mandatory == null) {
            throw Util.unexpectedNull("mandatory", "mandatory", reader)
          }
        }
        7 -> {
          onClick = onClickAdapter.fromJson(reader)
          if (onClick == null) {
            throw Util.unexpectedNull("onClick", "onClick", reader)
          }
        }
        8 -> {
          appearAnimations = appearAnimationsAdapter.fromJson(reader)
          if (appearAnimations == null) {
            throw Util.unexpectedNull("appearAnimations", "appearAnimations", reader)
          }

          mask0 = mask0 and 0xFFFFFEFF.toInt()
        }
        9 -> {
          text = stringAdapter.fromJson(reader)
          if (text == null) {
            throw Util.unexpectedNull("text", "text", reader)
          }

          mask0 = mask0 and 0xFFFFFDFF.toInt()
        }
        10 -> {
          backgroundColor = stringAdapter.fromJson(reader)
          if (backgroundColor == null) {
            // The first name is the Kotlin property and the second the JSON key, so the error
            // reports both backgroundColor and bgColor.
            throw Util.unexpectedNull("backgroundColor", "bgColor", reader)
          }

          mask0 = mask0 and 0xFFFFFBFF.toInt()
        }
        11 -> {
          textColor = stringAdapter.fromJson(reader)
          if (textColor == null) {
            throw Util.unexpectedNull("textColor", "txtColor", reader)
          }

          mask0 = mask0 and 0xFFFFF7FF.toInt()
        }
        12 -> {
          textFontName = stringAdapter.fromJson(reader)
          if (textFontName == null) {
            throw Util.unexpectedNull("textFontName", "txtFontName", reader)
          }

          mask0 = mask0 and 0xFFFFEFFF.toInt()
        }
        13 -> {
          textAlignment = textAlignmentAdapter.fromJson(reader)
          if (textAlignment == null) {
            throw Util.unexpectedNull("textAlignment", "txtAlignment", reader)
          }

          mask0 = mask0 and 0xFFFFDFFF.toInt()
        }
        14 -> {
          // Nullable with a default: an explicit JSON null still clears the bit, so null is passed
          // instead of the default, while an absent key keeps the default.
          textSize = textSizeAdapter.fromJson(reader)

          mask0 = mask0 and 0xFFFFBFFF.toInt()
        }
        15 -> {
          textMaxLines = textMaxLinesAdapter.fromJson(reader)

          mask0 = mask0 and 0xFFFF7FFF.toInt()
        }
        16 -> {
          textEllipsize = textEllipsizeAdapter.fromJson(reader)

          mask0 = mask0 and 0xFFFEFFFF.toInt()
        }
        17 -> {
          removeFontPadding = removeFontPaddingAdapter.fromJson(reader)

          mask0 = mask0 and 0xFFFDFFFF.toInt()
        }
        18 -> {
          shape = shapeAdapter.fromJson(reader)

          mask0 = mask0 and 0xFFFBFFFF.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xFFF800F9 is -1 with bits 1, 2 and 8 through 18 cleared, meaning every defaulted parameter
    // was present. For example, an object lacking only shape leaves bit 18 set, giving 0xFFFC00F9,
    // so the reflective branch runs and Kotlin supplies shape's default.
    return if (mask0 == 0xFFF800F9.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      ElementModel.Button(
        tag = tag ?: throw Util.missingProperty("tag", "tag", reader),
        size = size as Size,
        position = position as Position,
        visibility = visibility ?: throw Util.missingProperty("visibility", "visibility", reader),
        appearTime = appearTime ?: throw Util.missingProperty("appearTime", "appearTime", reader),
        hideTime = hideTime,
        mandatory = mandatory ?: throw Util.missingProperty("mandatory", "mandatory", reader),
        onClick = onClick ?: throw Util.missingProperty("onClick", "onClick", reader),
        appearAnimations = appearAnimations as List<Animation>,
        text = text as String,
        backgroundColor = backgroundColor as String,
        textColor = textColor as String,
        textFontName = textFontName as String,
        textAlignment = textAlignment as HorizontalAlignment,
        textSize = textSize,
        textMaxLines = textMaxLines,
        textEllipsize = textEllipsize,
        removeFontPadding = removeFontPadding,
        shape = shape
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST") val localConstructor = this.constructorRef ?:
          ElementModel.Button::class.java.getDeclaredConstructor(String::class.java,
          Size::class.java, Position::class.java, Visibility::class.java, TriggerTime::class.java,
          TriggerTime::class.java, Boolean::class.javaPrimitiveType, OnClick::class.java,
          List::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, HorizontalAlignment::class.java, DimensionSize::class.java,
          Int::class.javaObjectType, TruncateMode::class.java, Boolean::class.javaObjectType,
          Shape::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              // The parameter types must match the declared constructor exactly, or
              // getDeclaredConstructor throws NoSuchMethodException. That includes primitive
              // boolean for mandatory, boxed types for the nullable ones, and the trailing Int
              // mask and marker.
              this.constructorRef = it }
      // Parameters whose mask bit is still set receive their Kotlin default, so the null passed
      // for them here is ignored. Required parameters without defaults still throw missingProperty
      // when absent, and the final null fills the marker slot.
      localConstructor.newInstance(
          tag ?: throw Util.missingProperty("tag", "tag", reader),
          size,
          position,
          visibility ?: throw Util.missingProperty("visibility", "visibility", reader),
          appearTime ?: throw Util.missingProperty("appearTime", "appearTime", reader),
          hideTime,
          mandatory ?: throw Util.missingProperty("mandatory", "mandatory", reader),
          onClick ?: throw Util.missingProperty("onClick", "onClick", reader),
          appearAnimations,
          text,
          backgroundColor,
          textColor,
          textFontName,
          textAlignment,
          textSize,
          textMaxLines,
          textEllipsize,
          removeFontPadding,
          shape,
          mask0,
          null
      )
    }
  }

  /**
   * Writes all 19 properties under the JSON names that fromJson recognises, e.g. backgroundColor
   * as bgColor, in the same order as the options table.
   */
  override fun toJson(writer: JsonWriter, value_: ElementModel.Button?) {
    if (value_ == null) {
      // Nothing has been written before this check, so the writer is left untouched when it
      // throws.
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
    // Writes the mandatory flag, then the name of the next field
    JsonFieldWriter.writeValueAndName(value_.mandatory, mandatoryAdapter, writer, "onClick")

    // No writer.name call precedes this value, because the helper call above already emitted the
    // onClick name.
    onClickAdapter.toJson(writer, value_.onClick)
    writer.name("appearAnimations")
    appearAnimationsAdapter.toJson(writer, value_.appearAnimations)
    writer.name("text")
    stringAdapter.toJson(writer, value_.text)
    writer.name("bgColor")
    stringAdapter.toJson(writer, value_.backgroundColor)
    writer.name("txtColor")
    stringAdapter.toJson(writer, value_.textColor)
    writer.name("txtFontName")
    stringAdapter.toJson(writer, value_.textFontName)
    writer.name("txtAlignment")
    textAlignmentAdapter.toJson(writer, value_.textAlignment)
    writer.name("txtSize")
    textSizeAdapter.toJson(writer, value_.textSize)
    writer.name("txtMaxLines")
    textMaxLinesAdapter.toJson(writer, value_.textMaxLines)
    writer.name("txtEllipsize")
    textEllipsizeAdapter.toJson(writer, value_.textEllipsize)
    writer.name("removeFontPadding")
    removeFontPaddingAdapter.toJson(writer, value_.removeFontPadding)
    writer.name("shape")
    shapeAdapter.toJson(writer, value_.shape)
    writer.endObject()
  }
}
//@formatter:on
