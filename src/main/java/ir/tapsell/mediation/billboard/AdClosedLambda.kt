/*
 * A no-argument function that tells the given listener the ad closed, with an UNKNOWN completion
 * state.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.ad.show.AdShowCompletionState
import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener

class AdClosedLambda(
    private val listener: AdapterAdStateListener.ClosableAdStateListener,
) : () -> Unit {
    override fun invoke() {
        listener.onAdClosed(AdShowCompletionState.UNKNOWN)
    }
}
