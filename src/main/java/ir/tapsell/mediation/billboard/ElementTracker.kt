package ir.tapsell.mediation.billboard

import ir.tapsell.internal.uiExecutor

/**
 * Elements are grouped by ad id. All of an ad's entries are dropped when that ad is destroyed.
 */
class ElementTracker(adStateNotifier: AdStateNotifier) {
    private val elements = mutableMapOf<String, MutableList<BillboardElement>>()

    init {
        adStateNotifier.subscribeDestroy { elements.remove(it) }
    }

    fun track(element: VideoElement) {
        // Additions run on the UI executor, not on the caller's thread.
        uiExecutor { elements.addToList(element.adId, element) }
    }
}
