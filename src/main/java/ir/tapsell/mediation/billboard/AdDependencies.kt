/*
 * Bundles the loaded-ad store, onboard ads holder, state notifier and show-info store so they can
 * be passed together.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.ad.load.LoadedAdStore

class AdDependencies(
    val adsHolder: LoadedAdStore,
    val onboardAdsHolder: OnboardAdsHolder,
    val stateNotifier: AdStateNotifier,
    val showInfoStore: OrderedMapHolder
)
