/*
 * Removes a given batch of reports from the queue's report list, then reports success for its step
 * to the multi-step state holder.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.ad.callback.UrlCallbackReport
import ir.tapsell.utils.MultiStepActionStateHolder

internal class RemoveSentReportsAction(
    private val reportQueue: CallbackReportQueue,
    private val reports: List<UrlCallbackReport>,
    private val stateHolder: MultiStepActionStateHolder,
    private val step: Int
) : () -> Unit {
    override fun invoke() {
        reportQueue.reports.removeAll(reports)
        stateHolder.onSuccess(step)
    }
}
