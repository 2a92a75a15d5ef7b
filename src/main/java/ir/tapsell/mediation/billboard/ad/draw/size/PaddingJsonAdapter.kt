/*
 * Converts Padding to and from a JSON object with the integer keys left, top, right and bottom.
 * fromJson reads the keys in any order into nullable locals and builds Padding only after the
 * object closes. toJson writes the four keys in that fixed order.
 */
package ir.tapsell.mediation.billboard.ad.draw.size

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * All four sides are required and have no defaults, so this adapter needs no mask or synthetic
 * constructor. Unknown keys are skipped.
 */
class PaddingJsonAdapter(moshi: Moshi) : JsonAdapter<Padding>() {
  private val options: JsonReader.Options = JsonReader.Options.of("left", "top", "right", "bottom")

  /**
   * One adapter serves every side. The name argument only labels error messages.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "left")

  override fun fromJson(reader: JsonReader): Padding {
    var left: Int? = null
    var top: Int? = null
    var right: Int? = null
    var bottom: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If a key is present with JSON null, reading fails here with unexpectedNull. If a key is
        // absent, reading fails only after the loop, with missingProperty. A repeated key
        // overwrites the earlier value, so {"left":1,"left":4} yields a left of 4.
        0 -> left = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("left", "left", reader)
        1 -> top = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("top", "top", reader)
        2 -> right = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("right", "right", reader)
        3 -> bottom = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bottom", "bottom",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Padding(
        left = left ?: throw Util.missingProperty("left", "left", reader),
        top = top ?: throw Util.missingProperty("top", "top", reader),
        right = right ?: throw Util.missingProperty("right", "right", reader),
        bottom = bottom ?: throw Util.missingProperty("bottom", "bottom", reader)
    )
  }

  /**
   * A null Padding is rejected rather than written. Callers that need null output wrap this
   * adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: Padding?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("left")
    intAdapter.toJson(writer, value.left)
    writer.name("top")
    intAdapter.toJson(writer, value.top)
    writer.name("right")
    intAdapter.toJson(writer, value.right)
    writer.name("bottom")
    intAdapter.toJson(writer, value.bottom)
    writer.endObject()
  }

  /**
   * 29 is the length of "GeneratedJsonAdapter(Padding)": 21 for the prefix with its opening
   * parenthesis, 7 for the name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Padding").append(')') }
}
