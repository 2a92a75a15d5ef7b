/*
 * Function object that reports an ad click to the adapter listener when invoked.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener

internal class AdClickNotifier(private val listener: AdapterAdStateListener) : () -> Unit {
    override fun invoke() {
        listener.onAdClicked()
    }
}
