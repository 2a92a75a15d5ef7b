/*
 * Converts a Shape.Rounded to and from a JSON object with one required integer field, radius,
 * using Moshi's streaming reader and writer. Reading makes a single pass, lets a repeated radius
 * key overwrite the earlier one, skips unknown names, and builds the shape only after the object
 * closes.
 */
package ir.tapsell.mediation.billboard.ad.draw.shape

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class Shape_RoundedJsonAdapter(moshi: Moshi) : JsonAdapter<Shape.Rounded>() {
  /**
   * selectName returns 0 for radius and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("radius")

  private val radiusAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.java, emptySet(), "radius")

  override fun fromJson(reader: JsonReader): Shape.Rounded {
    var radius: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here at once, so it gives a different error from a radius
        // key that never appears.
        0 -> radius = radiusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("radius",
            "radius", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {} fails here as a missing property, while {"radius": 8, "x": 1} yields a
    // radius of 8.
    return Shape.Rounded(
        radius = radius ?: throw Util.missingProperty("radius", "radius", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Shape.Rounded?) {
    // Null is refused rather than written as JSON null, so callers needing null output must wrap
    // the adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("radius")
    radiusAdapter.toJson(writer, value.radius)
    writer.endObject()
  }

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("Shape.Rounded").append(')') }
}
