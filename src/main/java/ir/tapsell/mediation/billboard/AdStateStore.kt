package ir.tapsell.mediation.billboard

import java.util.LinkedHashMap

/**
 * Back-press callbacks keyed by ad id, kept in insertion order.
 */
class AdStateStore(val adStateNotifier: AdStateNotifier) {

    val backPressCallbacks = LinkedHashMap<String, MutableList<() -> Unit>>()

}
