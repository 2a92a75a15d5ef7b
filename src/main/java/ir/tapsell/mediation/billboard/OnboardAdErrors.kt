/*
 * Holds the context, the state notifier and the onboard ads holder. Its companion builds the
 * IllegalAdStateException for an id with no onboard ad, naming the drawer trigger in the message.
 */
package ir.tapsell.mediation.billboard

import android.content.Context
import ir.tapsell.mediation.billboard.ad.state.IllegalAdStateException

class OnboardAdErrors(
    val context: Context,
    val stateNotifier: AdStateNotifier,
    val onboardAdsHolder: OnboardAdsHolder,
) {

    companion object {
        fun createNoOnboardAdException(errors: OnboardAdErrors, trigger: String) =
            IllegalAdStateException(
                "No onboard ad was found with the provided id in drawer `$trigger` trigger."
            )
    }
}
