package ir.tapsell.mediation.billboard

import ir.tapsell.internal.cpuExecutor
import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener

class NotifyClosedListener(private val it: AdapterAdStateListener.ClosableAdStateListener) :
    () -> Unit {
    override fun invoke() {
        // Hands the close notification to the CPU executor instead of running it on the calling
        // thread.
        cpuExecutor(AdClosedLambda(it))
    }
}
