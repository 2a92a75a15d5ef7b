package ir.tapsell.mediation.billboard

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

/**
 * Requests an adapter for c with no qualifier annotations, passing fieldName to Moshi.
 */
internal fun createAdapter(
    moshi: Moshi,
    c: Class<*>, fieldName: String, innerWrapper: String
): JsonAdapter<Any> {
    val adapter: JsonAdapter<Any> = moshi.adapter(
        c,
        emptySet(),
        fieldName
    )
    return adapter
}
