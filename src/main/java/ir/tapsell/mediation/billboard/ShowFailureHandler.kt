/*
 * Handles a failed ad draw by telling that ad's onboard view it failed; an ad id with no onboard
 * view throws instead.
 */
package ir.tapsell.mediation.billboard

internal class ShowFailureHandler(private val owner: OnboardAdErrors) : (FailedAdInfo) -> Unit {
    override fun invoke(failureInfo: FailedAdInfo) {
        val adId = failureInfo.adId
        val onboardAd = owner.onboardAdsHolder.adViews[adId]
        if (onboardAd != null) {
            onboardAd.onDrawFailed()
        } else {
            throw OnboardAdErrors.createNoOnboardAdException(owner, "ShowFailure")
        }
    }
}
