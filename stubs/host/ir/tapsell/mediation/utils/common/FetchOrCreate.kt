// Stand-in for the host mediation SDK: map helper for relays keyed by id.
package ir.tapsell.mediation.utils.common

import ir.tapsell.utils.common.rx.PublishRelay

/** The relay stored under [key], created and stored first if absent. */
fun <T> MutableMap<String, PublishRelay<T>>.fetchOrCreate(key: String): PublishRelay<T> =
    getOrPut(key) { PublishRelay() }
