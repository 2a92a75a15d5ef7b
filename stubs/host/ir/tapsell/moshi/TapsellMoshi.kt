// Stand-in for the host mediation SDK: the shared Moshi, with a Time adapter, that adapters can extend.
package ir.tapsell.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import ir.tapsell.utils.common.Time
import ir.tapsell.utils.common.millis

class TapsellMoshi {
    /** The current Moshi; [enhance] replaces it. */
    @Volatile
    var moshi: Moshi = Moshi.Builder().add(Time::class.java, TimeJsonAdapter.nullSafe()).build()
        private set

    /** Rebuilds the Moshi with the extra configuration (e.g. more adapter factories). */
    fun enhance(configure: (Moshi.Builder) -> Unit) {
        synchronized(this) {
            moshi = moshi.newBuilder().also(configure).build()
        }
    }

    fun <T> adapter(type: Class<T>): JsonAdapter<T> = moshi.adapter(type)
}

/** A Time is written as a plain number of milliseconds. */
private object TimeJsonAdapter : JsonAdapter<Time>() {
    override fun fromJson(reader: JsonReader): Time = millis(reader.nextLong())

    override fun toJson(writer: JsonWriter, value: Time?) {
        writer.value(value!!.toMillis())
    }
}
