package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.ad.load.BannerSizeStore

/**
 * Bundles the shared ad stores and the notifier so they travel together.
 */
class AdDependencies(
    val adsHolder: BannerSizeStore,
    val onboardAdsHolder: OnboardAdsHolder,
    val stateNotifier: AdStateNotifier,
    val showInfoStore: OrderedMapHolder
)
