/*
 * Per-id failure callback stored by AdStateRegistrar; unlike the click task, it passes the
 * FailedAdInfo along with the listener to AdFailureNotifier via cpuExecutor.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.internal.cpuExecutor
import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener

internal class ListenerFailureTask(
    private val listener: AdapterAdStateListener
) :
    (FailedAdInfo) -> Unit {
    override fun invoke(info: FailedAdInfo) {
        cpuExecutor(AdFailureNotifier(listener, info))
    }
}
