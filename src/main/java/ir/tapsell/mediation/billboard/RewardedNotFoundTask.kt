/*
 * Reports a rewarded ad failure directly, without cpuExecutor, with a message stating that no ad
 * matched the id.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener

internal class RewardedNotFoundTask(private val rewarded: AdapterAdStateListener.Rewarded) :
    () -> Unit {
    override fun invoke() = run {
        rewarded.onAdFailed("Internal Error: No ad was found with the provided id.")
    }
}
