package ir.tapsell.mediation.billboard

/**
 * Drops a destroyed ad from the onboard ads and marks its binder TERMINATED, so no later trigger
 * finds it.
 */
internal class AdDestroySubscriber(private val errors: OnboardAdErrors) : (String) -> Unit {
    override fun invoke(adId: String) {
        errors.onboardAdsHolder.adViews.remove(adId)?.state = AdState.TERMINATED
    }
}
