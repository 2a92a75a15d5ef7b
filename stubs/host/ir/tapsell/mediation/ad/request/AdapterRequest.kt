// Stand-in for the host mediation SDK: what the host asks an adapter to load, and how it hears back.
package ir.tapsell.mediation.ad.request

/** One load for [mediationRequestIds].size ads of a zone; each id gets one success or failure. */
sealed class AdapterRequest(val zoneId: String, val mediationRequestIds: List<String>) {
    class Interstitial(zoneId: String, mediationRequestIds: List<String>) : AdapterRequest(zoneId, mediationRequestIds)
    class Rewarded(zoneId: String, mediationRequestIds: List<String>) : AdapterRequest(zoneId, mediationRequestIds)
    class Banner(zoneId: String, mediationRequestIds: List<String>, val bannerSize: BannerSize) :
        AdapterRequest(zoneId, mediationRequestIds)
    class Native(zoneId: String, mediationRequestIds: List<String>) : AdapterRequest(zoneId, mediationRequestIds)
}

interface AdNetworkRequestListener {
    fun onSuccess(mediationRequestId: String, fillResponses: List<AdNetworkFillResponse>)
    fun onFailure(mediationRequestId: String, message: String, fillResponses: List<AdNetworkFillResponse>)
}

class AdNetworkFillResponse

/** Banner sizes in dp; serialised by name. */
enum class BannerSize(val width: Int, val height: Int) {
    BANNER_320_50(320, 50),
    BANNER_320_100(320, 100),
    BANNER_300_250(300, 250),
    BANNER_728_90(728, 90)
}
