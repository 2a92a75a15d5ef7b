package ir.tapsell.mediation.billboard

import ir.tapsell.internal.cpuExecutor
import ir.tapsell.mediation.ad.request.BannerSize

class AdStateForwarder(
    adStateNotifier: AdStateNotifier,
) {

    val entriesByAdId = mutableMapOf<String, BannerSize>()

    init {
        // Entries for an ad are dropped on cpuExecutor once that ad is destroyed.
        adStateNotifier.subscribeDestroy { adId ->
            cpuExecutor {
                entriesByAdId.remove(adId)
            }
        }
    }

}
