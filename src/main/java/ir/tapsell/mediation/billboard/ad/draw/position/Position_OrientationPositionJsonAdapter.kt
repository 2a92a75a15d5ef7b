/*
 * Reads and writes OrientationPosition as a JSON object with four optional side keys: left, top,
 * right and bottom. Each value goes through a Moshi adapter for SidePosition. A bit mask tracks
 * which keys appeared while reading. When all four are present, the normal constructor is used.
 * Otherwise a cached reflective default-arguments constructor receives the mask, so the class's
 * defaults fill the gaps. Unknown keys are skipped, and writing always emits all four keys.
 */
package ir.tapsell.mediation.billboard.ad.draw.position

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Position_OrientationPositionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Position.OrientationPosition>() {

    /**
     * selectName returns the index in this list, 0 for left through 3 for bottom, and -1 for
     * unknown names.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("left",
            "top", "right", "bottom")

    private val sidePositionAdapter: JsonAdapter<Position.SidePosition> =
        moshi.adapter(Position.SidePosition::class.java,
            emptySet(), "left")

    /**
     * Cached after the first reflective lookup. Concurrent first uses may look it up more than
     * once, and the last write is kept.
     */
    @Volatile
    private var constructorRef: Constructor<Position.OrientationPosition>? = null

    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("Position.OrientationPosition").append(')')
    }

    override fun fromJson(reader: JsonReader): Position.OrientationPosition = reader.run {
        var left: Position.SidePosition? = null
        var top: Position.SidePosition? = null
        var right: Position.SidePosition? = null
        var bottom: Position.SidePosition? = null
        // Each side clears its own bit: left bit 0, top bit 1, right bit 2, bottom bit 3. For
        // example, reading only left and bottom leaves 0xfffffff6, so top and right take their
        // defaults.
        var mask0 = -1
        beginObject()
        while (hasNext()) {
            when (selectName(options)) {
                -1 -> {
                    skipName()
                    skipValue()
                }
                0 -> {
                    // A JSON null is accepted here and stored as null, and it still clears the
                    // bit, so an explicit null is kept instead of being replaced by the default.
                    left = sidePositionAdapter.fromJson(this)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    top = sidePositionAdapter.fromJson(this)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    right = sidePositionAdapter.fromJson(this)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    bottom = sidePositionAdapter.fromJson(this)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        endObject()
        // Equal to 0xfffffff0 only when all four low bits were cleared, meaning every key appeared
        // at least once. Duplicates clear the same bit again, and the last value wins.
        if (mask0 == 0xfffffff0.toInt()) {
            return@run Position.OrientationPosition(
                left = left,
                top = top,
                right = right,
                bottom = bottom
            )
        }
        // Some properties were absent: use the synthetic constructor that applies the defaults
        val localConstructor: Constructor<Position.OrientationPosition> =
            this@Position_OrientationPositionJsonAdapter.constructorRef
                ?: Position.OrientationPosition::class.java.getDeclaredConstructor(
                    Position.SidePosition::class.java,
                    Position.SidePosition::class.java,
                    Position.SidePosition::class.java,
                    Position.SidePosition::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this@Position_OrientationPositionJsonAdapter.constructorRef = it }
        // The mask tells the constructor which parameters to replace with defaults. The trailing
        // null fills the marker parameter that tells this constructor apart from the normal one.
        return@run localConstructor.newInstance(left, top, right, bottom, mask0, null)
    }

    /**
     * Writes every side, so a null side passes through sidePositionAdapter as null rather than
     * being left out.
     */
    override fun toJson(writer: JsonWriter, value: Position.OrientationPosition?): Unit {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("left")
        sidePositionAdapter.toJson(writer, value.left)
        writer.name("top")
        sidePositionAdapter.toJson(writer, value.top)
        writer.name("right")
        sidePositionAdapter.toJson(writer, value.right)
        writer.name("bottom")
        sidePositionAdapter.toJson(writer, value.bottom)
        writer.endObject()
    }
}
