package ir.tapsell.mediation.billboard

import java.util.LinkedHashMap

/**
 * Per-ad state keyed by ad id, kept in insertion order.
 */
class AdStateStore(val adStateNotifier: AdStateNotifier) {

    val stateByAdId = LinkedHashMap<String, MutableList<() -> Unit>>()

}
