/*
 * Maps DimensionSize.Percentage to and from a JSON object with one required float field, amount,
 * skipping any other names while reading. The object is built only after the closing brace.
 * Writing emits amount alone, so unknown input fields are not kept on the way back out.
 */
package ir.tapsell.mediation.billboard.ad.draw.size

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DimensionSize_PercentageJsonAdapter(moshi: Moshi) :
    JsonAdapter<DimensionSize.Percentage>() {
  private val options: JsonReader.Options = JsonReader.Options.of("amount")

  /**
   * Read as Float, so 0.5 stays 0.5f. No range is checked here, so values outside 0 to 1 pass
   * through unchanged.
   */
  private val amountAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
      "amount")

  override fun fromJson(reader: JsonReader): DimensionSize.Percentage {
    var amount: Float? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null fails here during the loop, while an absent key fails later at
        // construction, so the two cases report different errors.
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
    // For example, {"amount": 0.25, "unit": "x"} yields amount 0.25f with the unit entry skipped,
    // and {} fails as a missing property.
    return DimensionSize.Percentage(
        amount = amount ?: throw Util.missingProperty("amount", "amount", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: DimensionSize.Percentage?) {
    // Null is refused rather than written, so callers needing a JSON null must use nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("amount")
    amountAdapter.toJson(writer, value.amount)
    writer.endObject()
  }

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("DimensionSize.Percentage").append(')') }
}
