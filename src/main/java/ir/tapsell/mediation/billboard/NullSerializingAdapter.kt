/*
 * Wraps a Moshi adapter for any value that writes null fields out rather than dropping them.
 */
package ir.tapsell.mediation.billboard

import com.squareup.moshi.JsonAdapter

import ir.tapsell.moshi.TapsellMoshi

internal class NullSerializingAdapter(tapsellMoshi: TapsellMoshi) {
    val adapter: JsonAdapter<Any> = tapsellMoshi.adapter(Any::class.java).serializeNulls()
}
