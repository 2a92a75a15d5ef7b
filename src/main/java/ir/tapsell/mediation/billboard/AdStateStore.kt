package ir.tapsell.mediation.billboard

import java.util.LinkedHashMap

/**
 * Per-ad state keyed by ad id, kept in insertion order.
 */
internal class AdStateStore(val adStateNotifier: AdStateNotifier) {

    private val stateByAdId = LinkedHashMap<String, Any>()

}
