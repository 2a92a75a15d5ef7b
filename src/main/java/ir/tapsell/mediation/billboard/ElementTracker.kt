/*
 * Groups VideoElements by ad id, adding them on the UI executor and dropping an ad's whole group
 * when that ad is destroyed.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.internal.uiExecutor

class ElementTracker(adStateNotifier: AdStateNotifier) {
    val elements = mutableMapOf<String, MutableList<VideoElement>>()

    init {
        adStateNotifier.subscribeDestroy { elements.remove(it) }
    }

    fun track(element: VideoElement) {
        uiExecutor { elements.addToListMap(element.adId, element) }
    }
}
