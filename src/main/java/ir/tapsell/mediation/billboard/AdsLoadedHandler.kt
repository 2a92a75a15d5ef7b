/*
 * Reports each loaded ad as a success, stores it by content id, and then reports one failure for
 * each expected slot still unfilled.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.ad.load.AdRequest
import kotlin.jvm.internal.Ref

internal class AdsLoadedHandler(
    private val remaining: Ref.IntRef,
    private val listener: RequestCallback,
    private val adLoader: AdLoaderHolder,
    private val request: AdRequest
) : (List<BillboardAdContent>) -> Unit {
    override fun invoke(ads: List<BillboardAdContent>) {
        for (adContent in ads) {
            listener.onSuccess(contentId = adContent.contentId)
            val store = adLoader.adHolder
            store.adsById[adContent.contentId] = adContent
            // Banner requests also record the requested size under the ad's content id.
            if (request is AdRequest.Banner) {
                request.bannerSize.let { size ->
                    store.bannerSizeHolder.sizesByAdId[adContent.contentId] = size
                }
            }
            remaining.element--
        }
        // With remaining at 3 and two ads, it ends at 1 and one failure is sent; a count of 0 or
        // less sends none.
        for (i in 1..remaining.element) {
            listener.onFailure("No ad available")
        }
    }
}
