/*
 * Per-id click callback stored by AdStateRegistrar; it ignores the ClickedAdInfo and posts an
 * AdClickNotifier for the listener to cpuExecutor.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.internal.cpuExecutor
import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener

internal class ListenerClickTask(
    private val listener: AdapterAdStateListener
) :
    (ClickedAdInfo) -> Unit {
    override fun invoke(info: ClickedAdInfo) {
        cpuExecutor(AdClickNotifier(listener))
    }
}
