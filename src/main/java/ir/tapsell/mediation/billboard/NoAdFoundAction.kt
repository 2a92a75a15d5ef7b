/*
 * When invoked, tells the native listener the ad failed, with a message that no ad matched the id.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener

class NoAdFoundAction(private val listener: AdapterAdStateListener.Native) : () -> Unit {

    override fun invoke() {
        listener.onAdFailed("Internal Error: No ad was found with the provided id.")
    }

}
