/*
 * Reads and writes SidePosition as a JSON object with three required keys: elementTag as a string,
 * elementSide as an ElementSide and margin as an Int. Each key has its own Moshi adapter. Reading
 * rejects a JSON null for any key and also fails if a key is missing at the end. Unknown keys are
 * skipped, and writing emits all three keys in a fixed order.
 */
package ir.tapsell.mediation.billboard.ad.draw.position

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class Position_SidePositionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Position.SidePosition>() {

    /**
     * The list order fixes the indices returned by selectName: 0 for elementTag, 1 for
     * elementSide, 2 for margin.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("elementTag",
            "elementSide", "margin")

    private val tagAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "elementTag")

    private val sideAdapter: JsonAdapter<Position.ElementSide> =
        moshi.adapter(Position.ElementSide::class.java, emptySet(), "elementSide")

    private val marginAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "margin")

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("Position.SidePosition").append(')')
    }

    /**
     * Values are collected into nullable locals while the object is read, so keys may come in any
     * order. A repeated key overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): Position.SidePosition = reader.run {
        var elementTag: String? = null
        var elementSide: Position.ElementSide? = null
        var margin: Int? = null
        beginObject()
        while (hasNext()) {
            when (selectName(options)) {
                -1 -> {
                    skipName()
                    skipValue()
                }
                0 -> {
                    // A null value fails here with unexpectedNull, which is a different error from
                    // the missingProperty thrown below for an absent key.
                    elementTag = tagAdapter.fromJson(this)
                        ?: throw Util.unexpectedNull("elementTag",
                            "elementTag", this)
                }
                1 -> {
                    elementSide = sideAdapter.fromJson(this)
                        ?: throw Util.unexpectedNull("elementSide",
                            "elementSide", this)
                }
                2 -> {
                    margin = marginAdapter.fromJson(this) ?: throw Util.unexpectedNull("margin",
                        "margin", this)
                }
            }
        }
        endObject()
        // Checked only after endObject, so a missing key is reported once the whole object has
        // been read. The first missing key in elementTag, elementSide, margin order is the one
        // reported.
        Position.SidePosition(
            elementTag = elementTag ?: throw Util.missingProperty("elementTag",
                "elementTag", this),
            elementSide = elementSide ?: throw Util.missingProperty("elementSide",
                "elementSide", this),
            margin = margin ?: throw Util.missingProperty("margin", "margin", this)
        )
    }

    /**
     * A null value is refused instead of written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value: Position.SidePosition?): Unit {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("elementTag")
        tagAdapter.toJson(writer, value.elementTag)
        writer.name("elementSide")
        sideAdapter.toJson(writer, value.elementSide)
        writer.name("margin")
        marginAdapter.toJson(writer, value.margin)
        writer.endObject()
    }
}
