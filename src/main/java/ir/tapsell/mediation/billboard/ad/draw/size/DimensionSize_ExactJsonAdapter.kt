/*
 * Maps DimensionSize.Exact to and from a JSON object whose only known field, amount, must be
 * present and hold a non-null integer. Reading skips unrecognized names and keeps the last amount
 * if the key repeats, and writing emits just that one field.
 */
package ir.tapsell.mediation.billboard.ad.draw.size

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DimensionSize_ExactJsonAdapter(moshi: Moshi) : JsonAdapter<DimensionSize.Exact>() {
  private val options: JsonReader.Options = JsonReader.Options.of("amount")

  /**
   * Reads whole numbers only, so a JSON value such as 12.5 is rejected rather than rounded.
   */
  private val amountAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "amount")

  override fun fromJson(reader: JsonReader): DimensionSize.Exact {
    var amount: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> amount = amountAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount", "amount"
            , reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This check runs only after the closing brace, so every key has been seen. An input of
    // {"amount": null} fails earlier, at the read inside the loop.
    return DimensionSize.Exact(
        amount = amount ?: throw Util.missingProperty("amount", "amount", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: DimensionSize.Exact?) {
    // There is no null output here, so nullable callers must wrap the adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("amount")
    amountAdapter.toJson(writer, value.amount)
    writer.endObject()
  }

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("DimensionSize.Exact").append(')') }
}
