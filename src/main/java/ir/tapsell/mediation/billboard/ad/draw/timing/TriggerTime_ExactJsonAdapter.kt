/*
 * Converts a TriggerTime.Exact to and from a JSON object holding delay and id. fromJson collects
 * both keys and ignores any others. It builds Exact directly when delay was present, or through a
 * cached reflective defaults constructor when it was not. In both paths id is set on the built
 * object only if the JSON carried one, and toJson writes delay and then id.
 */
package ir.tapsell.mediation.billboard.ad.draw.timing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime.Exact
import ir.tapsell.utils.common.Time
import java.lang.reflect.Constructor

public class TriggerTime_ExactJsonAdapter(moshi: Moshi) : JsonAdapter<Exact>() {
  private val options: JsonReader.Options = JsonReader.Options.of("delay", "id")

  private val delayAdapter: JsonAdapter<Time> = moshi.adapter(Time::class.java, emptySet(),
      "delay")

  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  @Volatile
  private var constructorRef: Constructor<Exact>? = null

  public override fun fromJson(reader: JsonReader): Exact {
    var instance: Exact? = null

    reader.beginObject()
    var delay: Time? = null
    var id: String? = null
    // Bit 0 stands for delay, the only constructor parameter.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          delay = delayAdapter.fromJson(reader)
          if (delay == null) {
            throw Util.unexpectedNull("delay", "delay", reader)
          }
          // $mask is inverted
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          id = idAdapter.fromJson(reader)
          // An explicit null for id is rejected, though an absent id is allowed.
          if (id == null) {
            throw Util.unexpectedNull("id", "id", reader)
          }
        }
      }
    }
    reader.endObject()
    // 0xfffffffe is -1 with bit 0 cleared, meaning delay was read, so no default is needed and the
    // plain constructor is used.
    if (mask0 == 0xfffffffe.toInt()) {
      return Exact(
        delay as Time
      ).also { it.id = id ?: it.id }
    } else {
      val localConstructor: Constructor<Exact> =
          this.constructorRef ?: Exact::class.java.getDeclaredConstructor(Time::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
              }
      // Reached only without delay: mask0 is -1 and delay is null, so the constructor applies
      // delay's default.
      instance = localConstructor.newInstance(
          delay,
          mask0,
          null
      )
    }
    // Without an id key, the object keeps its own id.
    instance!!.id = id ?: instance.id
    return instance
  }

  public override fun toJson(writer: JsonWriter, value: Exact?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("delay")
    delayAdapter.toJson(writer, value.delay)
    writer.name("id")
    idAdapter.toJson(writer, value.id)
    writer.endObject()
  }

  /**
   * 39 = 21 for the prefix + 17 for "TriggerTime.Exact" + 1 for ")".
   */
  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("TriggerTime.Exact").append(')')}
}
