/*
 * Callable that records an impression for a fixed ad id, posting the work to the UI executor.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.internal.uiExecutor

internal class PostDispatchAction(
    private val owner: BillboardImpressionTracker,
    private val adId: String
) : () -> Unit {
    override fun invoke() {
        uiExecutor { owner.trackImpression(adId) }
    }
}
