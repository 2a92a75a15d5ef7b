/*
 * Impression task that waits on an ad's LifecycleState; when run, it posts an ImpressionNotifier
 * for the listener to cpuExecutor.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.internal.cpuExecutor
import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener

internal class ImpressionListenerTask(private val listener: AdapterAdStateListener) : () -> Unit {
    override fun invoke() {
        cpuExecutor(ImpressionNotifier(listener))
    }

}
