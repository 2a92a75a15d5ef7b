/*
 * Keeps each banner's size by ad id, and removes that entry on the CPU executor when the ad is
 * destroyed.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.internal.cpuExecutor
import ir.tapsell.mediation.ad.request.BannerSize

class BannerSizeHolder(
    adStateNotifier: AdStateNotifier,
) {

    val sizesByAdId = mutableMapOf<String, BannerSize>()

    init {
        adStateNotifier.subscribeDestroy { adId ->
            cpuExecutor {
                sizesByAdId.remove(adId)
            }
        }
    }

}
