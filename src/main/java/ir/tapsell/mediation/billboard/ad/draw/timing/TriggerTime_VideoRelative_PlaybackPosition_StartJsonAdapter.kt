/*
 * Reads and writes Start values as JSON objects with one "delay" field, delegating the Time value
 * to the adapter Moshi supplies. fromJson records in a bit mask whether delay was read. If it was,
 * the primary constructor is called; if not, a constructor taking the mask is found by reflection
 * once and cached in a volatile field. toJson writes delay only and refuses a null value.
 */
package ir.tapsell.mediation.billboard.ad.draw.timing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ir.tapsell.utils.common.Time
import java.lang.reflect.Constructor

class TriggerTime_VideoRelative_PlaybackPosition_StartJsonAdapter(moshi: Moshi) :
    JsonAdapter<TriggerTime.VideoRelative.PlaybackPosition.Start>() {
    private val options: JsonReader.Options = JsonReader.Options.of("delay")

    private val delayAdapter: JsonAdapter<Time> = moshi.adapter(Time::class.java, emptySet(), "delay")

    @Volatile
    private var constructorRef: Constructor<TriggerTime.VideoRelative.PlaybackPosition.Start>? = null

    override fun toString(): String = buildString(70) {
        append("GeneratedJsonAdapter").append("(").append("TriggerTime.VideoRelative.PlaybackPosition.Start")
            .append(")")
    }

    override fun fromJson(reader: JsonReader): TriggerTime.VideoRelative.PlaybackPosition.Start? {
        var result: TriggerTime.VideoRelative.PlaybackPosition.Start
        // All bits start set, and bit 0 is cleared once delay is read. {"delay":…} gives
        // 0xfffffffe and a direct constructor call, while {} leaves -1 and goes through the mask
        // constructor with delay null.
        var mask1 = -1
        return reader.run {
            var delay: Time? = null
            beginObject()
            while (hasNext()) {
                when (selectName(options)) {
                    0 -> {
                        // An explicit JSON null for delay throws rather than falling back to the
                        // constructor default.
                        delay = delayAdapter.fromJson(this) ?: throw Util.unexpectedNull("delay", "delay", this)
                        mask1 = mask1 and 0x1.inv()
                    }

                    -1 -> {
                        // Unknown names are skipped together with their values, so extra fields
                        // are ignored.
                        skipName()
                        skipValue()
                    }
                }
            }
            endObject()
            when (mask1) {
                0xfffffffe.toInt() -> result = TriggerTime.VideoRelative.PlaybackPosition.Start(delay as Time)
                else -> {
                    // The looked-up signature is (Time, int mask, marker). Caching it in the
                    // volatile field makes later parses without delay skip the reflective lookup.
                    val localConstructor = constructorRef ?: TriggerTime.VideoRelative.PlaybackPosition.Start::class.java.getDeclaredConstructor(Time::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
                    result = localConstructor.newInstance(delay, mask1, null)
                }
            }
            result
        }
    }

    override fun toJson(writer: JsonWriter, value: TriggerTime.VideoRelative.PlaybackPosition.Start?) {
        writer.run {
            // A null value is rejected here, so nullable values need the adapter wrapped with
            // nullSafe().
            if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            beginObject()
            name("delay")
            delayAdapter.toJson(this, value.delay)
            endObject()
        }
    }
}
