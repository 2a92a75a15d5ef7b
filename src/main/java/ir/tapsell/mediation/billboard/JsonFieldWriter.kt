package ir.tapsell.mediation.billboard

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter

internal object JsonFieldWriter {
    /**
     * Writes value with adapter for the name already written, then writes nextName, so the caller
     * writes only the next value.
     */
    fun <T> writeField(value: T, adapter: JsonAdapter<T>, writer: JsonWriter, nextName: String) {
        adapter.toJson(writer, value)
        writer.name(nextName)
    }

    /**
     * Same as [writeField].
     */
    fun <T> writeValueAndName(value: T, adapter: JsonAdapter<T>, writer: JsonWriter, nextName: String) =
        writeField(value, adapter, writer, nextName)

    /**
     * Same as [writeField], for a Boolean value.
     */
    fun writeBooleanThenName(value: Boolean, adapter: JsonAdapter<Boolean>, writer: JsonWriter, nextName: String) =
        writeField(value, adapter, writer, nextName)
}
