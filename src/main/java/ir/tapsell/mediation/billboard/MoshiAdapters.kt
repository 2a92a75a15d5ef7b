package ir.tapsell.mediation.billboard

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

internal object MoshiAdapters {
    /**
     * Requests an adapter for rawType with no qualifier annotations, passing fieldName to Moshi.
     */
    fun <T> createAdapter(
        moshi: Moshi,
        rawType: Class<*>?, fieldName: String, stringRepresentation: String
    ): JsonAdapter<T> {
        return moshi.adapter(
            rawType!!,
            emptySet(),
            fieldName
        )
    }

    /**
     * Same as [createAdapter].
     */
    fun <T> adapter(moshi: Moshi, rawType: Class<*>?, fieldName: String, stringRepresentation: String): JsonAdapter<T> =
        createAdapter(moshi, rawType, fieldName, stringRepresentation)
}
