/*
 * Keeps, for each ad id, one string relay per kind of ad event: click, response, callback, timer,
 * appear, disappear, removed, pause and resume. Other code puts relays into these public maps.
 * This class only takes them out: when the notifier reports an ad destroyed, that id is dropped
 * from all nine maps, so the maps do not keep growing with each ad.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.utils.common.rx.PublishRelay

class AdStateMaps(adStateNotifier: AdStateNotifier) {
    val clickMap = mutableMapOf<String, PublishRelay<String>>()
    val responseMap = mutableMapOf<String, PublishRelay<String>>()
    val callbackMap = mutableMapOf<String, PublishRelay<String>>()
    val timerMap = mutableMapOf<String, PublishRelay<String>>()
    val appearMap = mutableMapOf<String, PublishRelay<String>>()
    val disappearMap = mutableMapOf<String, PublishRelay<String>>()
    val removedMap = mutableMapOf<String, PublishRelay<String>>()
    val pauseMap = mutableMapOf<String, PublishRelay<String>>()
    val resumeMap = mutableMapOf<String, PublishRelay<String>>()

    init {
        // An id that is missing from a map is simply skipped by remove.
        adStateNotifier.subscribeDestroy { adId ->
            clickMap.remove(adId)
            responseMap.remove(adId)
            callbackMap.remove(adId)
            timerMap.remove(adId)
            appearMap.remove(adId)
            disappearMap.remove(adId)
            removedMap.remove(adId)
            pauseMap.remove(adId)
            resumeMap.remove(adId)
        }

    }
}
