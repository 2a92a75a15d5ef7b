/*
 * Bundles the ad state notifier with the onboard ads holder.
 */
package ir.tapsell.mediation.billboard

class AdStateHolder(
    val adStateNotifier: AdStateNotifier,
    val onboardAdsHolder: OnboardAdsHolder,
)
