/*
 * When invoked, reports a failed ad to the banner listener with a fixed not-found message.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener

internal class AdFailedAction(private val listener: AdapterAdStateListener.Banner) : () -> Unit {

    override fun invoke() {
        listener.onAdFailed("Internal Error: No ad was found with the provided id.")
    }

}
