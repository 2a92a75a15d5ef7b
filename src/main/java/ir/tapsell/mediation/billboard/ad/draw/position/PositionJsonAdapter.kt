/*
 * Reads and writes Position as a JSON object with "portrait" and "landscape" keys, handing each
 * value to a Moshi adapter for OrientationPosition. While reading, a bit mask records which keys
 * appeared. If both appeared, the normal constructor is used. Otherwise a reflective Kotlin
 * default-arguments constructor is used with that mask, so Position's own defaults fill the
 * missing keys. Writing always emits both keys.
 */
package ir.tapsell.mediation.billboard.ad.draw.position

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PositionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Position>() {

    /**
     * The order of these names fixes the index selectName returns: 0 for portrait, 1 for
     * landscape, -1 for anything else.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("portrait",
            "landscape")

    private val orientationPositionAdapter: JsonAdapter<Position.OrientationPosition> =
        moshi.adapter(Position.OrientationPosition::class.java,
            emptySet(), "portrait")

    /**
     * Looked up by reflection on first need and cached. Concurrent first calls may each look it
     * up, and the last write is kept.
     */
    @Volatile
    private var constructorRef: Constructor<Position>? = null

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Position").append(')')
    }

    override fun fromJson(reader: JsonReader): Position {
        var portrait: Position.OrientationPosition? = null
        var landscape: Position.OrientationPosition? = null
        // All bits start set. Reading portrait clears bit 0 and landscape clears bit 1, so after
        // both the mask is 0xfffffffc. A still-set bit tells the default constructor to use that
        // parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null is rejected here, while an absent key only leaves the
                    // variable null for the default path.
                    portrait =
                        this.orientationPositionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("portrait",
                            "portrait", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    landscape =
                        this.orientationPositionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("landscape",
                            "landscape", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // Both bits cleared means both keys were read with non-null values, so the casts below
        // cannot fail. Repeated keys clear the same bit, and the last value wins.
        if (mask0 == 0xfffffffc.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return Position(
                portrait = portrait as Position.OrientationPosition,
                landscape = landscape as Position.OrientationPosition
            )
        }
        // Some properties were absent: use the synthetic constructor that applies the defaults
        val localConstructor: Constructor<Position> = this.constructorRef
            ?: Position::class.java.getDeclaredConstructor(
                Position.OrientationPosition::class.java,
                Position.OrientationPosition::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The trailing null fills the marker parameter that only tells this constructor apart from
        // the normal one.
        return localConstructor.newInstance(portrait, landscape, mask0, null)
    }

    /**
     * A null value is refused instead of written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value: Position?): Unit {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("portrait")
        this.orientationPositionAdapter.toJson(writer, value.portrait)
        writer.name("landscape")
        this.orientationPositionAdapter.toJson(writer, value.landscape)
        writer.endObject()
    }
}
