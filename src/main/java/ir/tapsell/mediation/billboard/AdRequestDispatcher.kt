/*
 * Requests billboard ads for a list of mediation ids in one network call and reports each result
 * back against those ids. The ids become a queue inside QueueListener, and the success and failure
 * handlers share a counter set to the id count. A single id goes through loadAd with a
 * single-response mapper. Any other count, zero included, goes through loadAds with that count.
 * Each callback polls the next queued id, so results are matched to ids in request order.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.internal.platform
import ir.tapsell.mediation.billboard.ad.load.AdRequest
import ir.tapsell.mediation.billboard.network.model.AdRequestModel
import ir.tapsell.utils.common.callBy
import java.util.LinkedList
import java.util.Queue
import kotlin.jvm.internal.Ref

class AdRequestDispatcher(private val adLoader: AdLoaderHolder) {

    fun requestAds(
        request: AdRequest,
        mediationIds: List<String>,
        listener: AdLoadListener
    ) {
        // LinkedList copies the ids, so polling never changes the caller's list.
        val queueListener = QueueListener(LinkedList(mediationIds), listener)
        val count = mediationIds.size
        // number of ads still awaited, shared by the success and failure handlers
        val remaining = Ref.IntRef()
        remaining.element = count
        val onAdsLoaded = AdsLoadedHandler(
            remaining,
            queueListener,
            adLoader,
            request
        )
        val onFailure = FetchErrorHandler(remaining, queueListener)
        with(adLoader.networkServices) {
            val platformName = platform().name
            val userId = userInfoHolder.userId
            val appId = DefaultStringHolder.appId
            val deviceInfo = deviceInfoModelProvider.deviceInfo
            when (count) {
                1 -> {
                    val onSingleLoaded = SingleItemListCallback(onAdsLoaded)
                    adLoadService.loadAd(
                        userId,
                        platformName,
                        "1.0.2-beta08",
                        "100000258",
                        AdRequestModel(request, appId, deviceInfo)
                    ).callBy(SingleResponseMapper(onSingleLoaded, this, request), onFailure)
                }
                else -> {
                    adLoadService.loadAds(
                        userId,
                        platformName,
                        "1.0.2-beta08",
                        "100000258",
                        count,
                        AdRequestModel(request, appId, deviceInfo)
                    ).callBy(
                        AdResponseMapper(onAdsLoaded, this, request),
                        onFailure
                    )
                }
            }
        }
    }

    private class QueueListener(
        private val queue: Queue<String>,
        private val listener: AdLoadListener
    ) : RequestCallback {
        /**
         * Pairs the content id with the oldest unanswered mediation id. For ids [m1, m2], a first
         * success with c1 gives onSuccess(m1, c1). Once the queue is empty, poll returns null and
         * the call is dropped.
         */
        override fun onSuccess(contentId: String) {
            queue
                .poll()
                ?.let { mediationRequestId ->
                    listener.onSuccess(mediationRequestId, contentId)
                }
        }

        override fun onFailure(message: String) {
            queue
                .poll()
                ?.let { mediationRequestId ->
                    listener.onFailure(mediationRequestId, message)
                }
        }

    }
}
