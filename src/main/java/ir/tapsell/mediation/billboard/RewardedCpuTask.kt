/*
 * Deferred task that, when run, posts a NotifyRewardedLambda for the rewarded listener to
 * cpuExecutor.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.internal.cpuExecutor
import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener

internal class RewardedCpuTask(private val rewarded: AdapterAdStateListener.Rewarded) :
    () -> Unit {
    override fun invoke() {
        cpuExecutor(NotifyRewardedLambda(rewarded))
    }
}
