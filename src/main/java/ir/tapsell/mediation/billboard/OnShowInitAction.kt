/*
 * Callable run with an ad id at show init. It looks up that id's ad view in the dispatcher's
 * onboard ads holder, then dispatches the view's ad callbacks. If no view is registered, it logs
 * an error.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.internal.log.Tlog
import ir.tapsell.mediation.billboard.ad.callback.CallbackDispatcher

internal class OnShowInitAction(
    private val callbackDispatcher: CallbackDispatcher
) : (String) -> Unit {

    override fun invoke(adId: String) {
        when (val adView = callbackDispatcher.onboardAdsHolder.adViews[adId]) {
            null -> {
                Tlog.error(
                    "Billboard",
                    "Callback",
                    "No onboard ad was found on show init."
                )
            }
            else -> {
                callbackDispatcher.dispatchCallbacks(adView.ad)
            }
        }
    }
}
