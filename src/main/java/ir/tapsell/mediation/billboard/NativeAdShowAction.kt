/*
 * Shows a preloaded billboard native ad. The ad's content is taken out of the pending holder, show
 * info is built from its first page, the ad is registered as onboard with the view's container,
 * and the show state is triggered. If content was found, the listener is registered and container
 * registration is queued on the CPU executor. If no content exists for the id, NoAdFoundAction is
 * queued instead.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.internal.cpuExecutor
import ir.tapsell.mediation.ad.views.ntv.NativeAdView
import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener
import ir.tapsell.mediation.billboard.ad.BillboardNativeAdContent
import ir.tapsell.mediation.billboard.ad.BillboardNativeAdShowInfo

internal class NativeAdShowAction(
    private val owner: NativeAdRegistry,
    private val mediationAdId: MediationAdId,
    private val billboardAdId: BillboardAdId,
    private val adView: NativeAdView,
    private val listener: AdapterAdStateListener.Native,
) : () -> Unit {

    override fun invoke() {
        val dependencies = owner.dependencies
        val container = adView.container

        // Removing rather than reading means a second call with the same id takes the not-found
        // path, unless the content is added again.
        val entry = dependencies.adsHolder.adsById.remove(billboardAdId)
        val found = if (entry != null) {
            // Show info is stored only when a first page exists; an ad with no pages is still
            // registered and shown.
            mapAdAssetsToNativeInfo(entry)?.let { dependencies.showInfoStore.map[entry.contentId] = it }
            dependencies.onboardAdsHolder.register(billboardAdId, entry, container)
            dependencies.stateNotifier.triggerShow(billboardAdId)
            true
        } else {
            false
        }

        if (found) {
            owner.listenerNotifier.registerListener(billboardAdId, listener)
            cpuExecutor(RegisterContainerAction(owner, mediationAdId, adView))
        } else {
            cpuExecutor(NoAdFoundAction(listener))
        }
    }

    private fun mapAdAssetsToNativeInfo(entry: BillboardAdContent): BillboardNativeAdShowInfo? {
        // An ad with no pages yields null, so nothing is put in the show info store.
        val assets = entry.pages.firstOrNull()?.elements ?: return null
        val content = mapAssetsToNativeAdContent(entry.contentId, assets)
        return BillboardNativeAdShowInfo(mediationAdId, content)
    }

    private fun mapAssetsToNativeAdContent(contentId: String, assets: List<BillboardElement>): BillboardNativeAdContent {
        // Each field comes from the first element with that tag; a missing tag or an element of
        // the wrong type leaves the field null.
        fun <T> List<BillboardElement>.findValue(tag: String, onFound: (BillboardElement) -> T?): T? = find { e -> e.tag == tag }?.let(onFound)
        return BillboardNativeAdContent(
            contentId = contentId,
            headline = assets.findValue("NATIVE_AD_TITLE") { e -> (e as? TextElement)?.text },
            description = assets.findValue("NATIVE_AD_DESCRIPTION") { e -> (e as? TextElement)?.text },
            logoUrl = assets.findValue("NATIVE_AD_LOGO") { e -> (e as? ImageElement)?.url },
            cta = assets.findValue("NATIVE_AD_CTA") { e -> (e as? TextElement)?.text },
            imageUrl = assets.findValue("NATIVE_AD_MEDIA") { e -> (e as? ImageElement)?.url },
        )
    }
}
