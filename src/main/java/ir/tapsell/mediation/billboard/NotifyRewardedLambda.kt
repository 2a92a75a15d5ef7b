/*
 * Wraps a rewarded listener as a no-argument function that reports the reward when invoked.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener

class NotifyRewardedLambda(private val rewarded: AdapterAdStateListener.Rewarded) : () -> Unit {
    override fun invoke() {
        rewarded.onRewarded()
    }
}
