package ir.tapsell.mediation.billboard

class AdStateMaps(adStateNotifier: AdStateNotifier) {
    val requestMap = mutableMapOf<String, Any>()
    val responseMap = mutableMapOf<String, Any>()
    val callbackMap = mutableMapOf<String, Any>()
    val timerMap = mutableMapOf<String, Any>()
    val errorMap = mutableMapOf<String, Any>()
    val closedMap = mutableMapOf<String, Any>()

    /**
     * When the notifier reports an ad's destroy, that ad's entry is removed from every map, so no
     * entry outlives its ad.
     */
    init {
        adStateNotifier.subscribeDestroy { adId ->
            requestMap.remove(adId)
            responseMap.remove(adId)
            callbackMap.remove(adId)
            timerMap.remove(adId)
            errorMap.remove(adId)
            closedMap.remove(adId)
        }

    }
}
