// Stand-in for the host mediation SDK: the adapter base classes, their listeners and registry.
package ir.tapsell.mediation.adnetwork.adapter

import android.app.Activity
import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.ad.request.AdNetworkRequestListener
import ir.tapsell.mediation.ad.request.AdapterRequest
import ir.tapsell.mediation.ad.show.AdShowCompletionState
import ir.tapsell.mediation.ad.views.banner.BannerContainer
import ir.tapsell.mediation.ad.views.ntv.NativeAdView
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.AdOptions

abstract class InterstitialAdapter {
    val type: AdType = AdType.INTERSTITIAL

    abstract fun requestNewAd(request: AdapterRequest.Interstitial, activity: Activity?, listener: AdNetworkRequestListener)

    abstract fun showAd(
        id: String, adOptions: AdOptions.Interstitial?, activity: Activity, listener: AdapterAdStateListener.Interstitial
    )
}

abstract class RewardedAdapter {
    val type: AdType = AdType.REWARDED

    abstract fun requestNewAd(request: AdapterRequest.Rewarded, activity: Activity?, listener: AdNetworkRequestListener)

    abstract fun showAd(
        id: String, adOptions: AdOptions.Rewarded?, activity: Activity, listener: AdapterAdStateListener.Rewarded
    )
}

abstract class BannerAdapter {
    val type: AdType = AdType.BANNER

    abstract fun requestNewAd(request: AdapterRequest.Banner, activity: Activity?, listener: AdNetworkRequestListener)

    abstract fun showAd(
        id: String, container: BannerContainer, bannerSize: AdOptions.Banner?, activity: Activity,
        listener: AdapterAdStateListener.Banner
    )

    abstract fun destroyBanner(id: String)
}

abstract class NativeAdapter {
    val type: AdType = AdType.NATIVE

    abstract fun requestNewAd(request: AdapterRequest.Native, activity: Activity?, listener: AdNetworkRequestListener)

    abstract fun showAd(
        id: String, view: NativeAdView, adOptions: AdOptions.Native?, activity: Activity,
        listener: AdapterAdStateListener.Native
    )

    abstract fun destroyAd(id: String)
}

/** What an adapter tells the host about a shown ad. */
interface AdapterAdStateListener {
    fun onAdImpression()
    fun onAdClicked()
    fun onAdFailed(message: String)

    interface ClosableAdStateListener : AdapterAdStateListener {
        fun onAdClosed(completionState: AdShowCompletionState)
    }

    interface Interstitial : ClosableAdStateListener

    interface Rewarded : ClosableAdStateListener {
        fun onRewarded()
    }

    interface Banner : AdapterAdStateListener

    interface Native : AdapterAdStateListener
}

/** The adapters an ad network hands the host once initialized. */
class AdapterRegistry(
    val interstitial: InterstitialAdapter? = null,
    val rewarded: RewardedAdapter? = null,
    val banner: BannerAdapter? = null,
    val native: NativeAdapter? = null
)

enum class ErrorStage { SHOW, DESTROY }

class AdNotFoundException(
    val adNetwork: AdNetwork.Name,
    val adType: AdType,
    val id: String,
    val stage: ErrorStage = ErrorStage.SHOW
) : Exception("No $adType ad of ${adNetwork.name} was found with id $id (${stage.name.lowercase()})")

class AdRevenue

class MediationInfoAdapter
