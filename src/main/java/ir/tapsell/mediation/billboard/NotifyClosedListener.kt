package ir.tapsell.mediation.billboard

import ir.tapsell.internal.cpuExecutor
import ir.tapsell.internal.uiExecutor
import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener

class NotifyClosedListener(private val listener: AdapterAdStateListener.ClosableAdStateListener) :
    () -> Unit {
    override fun invoke() {
        // Hands the close notification to the CPU executor once the dismissal that runs this on the
        // UI thread is over, so a reward that the same dismissal grants is handed over first.
        uiExecutor { cpuExecutor(AdClosedLambda(listener)) }
    }
}
