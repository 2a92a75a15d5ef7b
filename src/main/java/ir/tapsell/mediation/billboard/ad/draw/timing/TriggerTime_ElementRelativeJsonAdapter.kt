/*
 * Converts a TriggerTime.ElementRelative to and from a JSON object with the keys elementTag,
 * state, delay and id. fromJson reads the keys in any order and skips unknown ones. It then builds
 * the object with the plain constructor when delay was present, or otherwise with a defaults
 * constructor found by reflection and cached in constructorRef. In both cases id is assigned
 * afterwards, outside the constructor, and toJson writes all four keys back in a fixed order.
 */
package ir.tapsell.mediation.billboard.ad.draw.timing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime.ElementRelative
import ir.tapsell.utils.common.Time
import java.lang.reflect.Constructor

public class TriggerTime_ElementRelativeJsonAdapter(moshi: Moshi) : JsonAdapter<ElementRelative>() {
  private val options: JsonReader.Options = JsonReader.Options.of("elementTag", "state", "delay",
      "id")

  /**
   * Serves both elementTag and id, since both are strings.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "elementTag")

  private val stateAdapter: JsonAdapter<ElementRelative.State> =
      moshi.adapter(ElementRelative.State::class.java, emptySet(), "state")

  private val delayAdapter: JsonAdapter<Time> = moshi.adapter(Time::class.java, emptySet(),
      "delay")

  /**
   * Looked up on the first read that lacks delay and reused after that; volatile so other threads
   * see the cached value.
   */
  @Volatile
  private var constructorRef: Constructor<ElementRelative>? = null

  override fun fromJson(reader: JsonReader): ElementRelative {
    var instance: ElementRelative? = null

    reader.beginObject()
    var elementTag: String? = null
    var state: ElementRelative.State? = null
    var delay: Time? = null
    var id: String? = null
    // Bit 2 (value 4) stands for delay, the third constructor parameter; a bit still set tells the
    // defaults constructor to use that parameter's default.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null fails here, while an absent key is only caught after the loop.
        0 -> elementTag = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("elementTag",
            "elementTag", reader)
        1 -> state = stateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("state", "state",
            reader)
        2 -> {
          delay = delayAdapter.fromJson(reader) ?: throw Util.unexpectedNull("delay", "delay",
              reader)
          // $mask is inverted
          mask0 = mask0 and 4.inv()
        }
        3 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
            reader)
      }
    }
    reader.endObject()
    val elementTagParam = elementTag
    // 0xfffffffb is -1 with only bit 2 cleared, so this branch runs exactly when delay was read;
    // an object with elementTag and state but no delay leaves mask0 at -1 and takes the reflective
    // path.
    if (mask0 == 0xfffffffb.toInt()) {
      if (elementTagParam == null) {
        throw Util.missingProperty("elementTag", "elementTag", reader)
      } else {
        // delay is non-null here because its bit is cleared only after a non-null read.
        instance = ElementRelative(elementTagParam, state ?: throw Util.missingProperty("state",
            "state", reader), delay as Time)
      }
    } else {
      val localConstructor: Constructor<ElementRelative> =
          this.constructorRef ?: ElementRelative::class.java.getDeclaredConstructor(String::class.java,
              ElementRelative.State::class.java, Time::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Passes delay as null and mask0 as -1, so the constructor substitutes delay's default; the
      // final null fills the marker slot.
      instance = localConstructor.newInstance(
          elementTagParam ?: throw Util.missingProperty("elementTag", "elementTag", reader),
          state ?: throw Util.missingProperty("state", "state", reader),
          delay,
          mask0,
          null
      )
    }
    // id keeps whatever value the constructor gave it when the JSON had no id key.
    instance!!.id = id ?: instance.id
    return instance
  }

  override fun toJson(writer: JsonWriter, value: ElementRelative?) {
    // Null values are rejected; callers that need them must wrap the adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("elementTag")
    stringAdapter.toJson(writer, value.elementTag)
    writer.name("state")
    stateAdapter.toJson(writer, value.state)
    writer.name("delay")
    delayAdapter.toJson(writer, value.delay)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.endObject()
  }

  /**
   * Capacity 49 is the exact length: 21 for "GeneratedJsonAdapter(", 27 for the type name, 1 for
   * ")".
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("TriggerTime.ElementRelative").append(')')}
}
