/*
 * Given an id, finds its binder in adViews, creates and shows its view with the errors' context,
 * or throws when none is registered.
 */
package ir.tapsell.mediation.billboard

class AdLookupAction(private val errors: OnboardAdErrors) : (String) -> Unit {

    override fun invoke(id: String) {
        val binder = errors.onboardAdsHolder.adViews[id]
        if (binder != null) {
            val context = errors.context
            binder.createView(context)
            binder.showAd(context)
        } else {
            throw OnboardAdErrors.createNoOnboardAdException(errors, "Init")
        }
    }

}
