/*
 * Calls the listener's onAdImpression; ImpressionListenerTask schedules it through cpuExecutor
 * instead of calling the listener itself.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener

internal class ImpressionNotifier(private val listener: AdapterAdStateListener) :
    () -> Unit {
    override fun invoke() {
        listener.onAdImpression()
    }
}
