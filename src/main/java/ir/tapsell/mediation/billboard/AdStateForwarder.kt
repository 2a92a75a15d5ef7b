package ir.tapsell.mediation.billboard

import ir.tapsell.internal.cpuExecutor

internal class AdStateForwarder(
    adStateNotifier: AdStateNotifier,
) {

    private val entriesByAdId = mutableMapOf<String, Any>()

    init {
        // Entries for an ad are dropped on cpuExecutor once that ad is destroyed.
        adStateNotifier.subscribeDestroy { adId ->
            cpuExecutor {
                entriesByAdId.remove(adId)
            }
        }
    }

}
