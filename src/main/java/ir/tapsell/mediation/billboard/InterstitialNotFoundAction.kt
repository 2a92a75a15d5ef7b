/*
 * Reports to the interstitial listener that no ad matches the requested id, with a fixed
 * internal-error message.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener

internal class InterstitialNotFoundAction(
    private val listener: AdapterAdStateListener.Interstitial
) : () -> Unit {
    override fun invoke() {
        listener.onAdFailed("Internal Error: No ad was found with the provided id.")
    }
}
