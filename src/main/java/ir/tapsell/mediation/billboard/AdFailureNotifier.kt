/*
 * Function object that, when invoked, passes the stored failure's message to the adapter listener.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener

internal class AdFailureNotifier(
    private val listener: AdapterAdStateListener,
    private val error: FailedAdInfo
) : () -> Unit {
    override fun invoke() {
        listener.onAdFailed(error.message)
    }
}
