/*
 * Callback run once callback reports are sent. It logs how many reports went out and then hands
 * control back to the caller.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.internal.log.Tlog
import ir.tapsell.mediation.billboard.ad.callback.UrlCallbackReport

internal class CallbackReportsSentAction(
    private val reports: List<UrlCallbackReport>,
    private val onSent: () -> Unit
) : () -> Unit {
    override fun invoke() {
        Tlog.debug(
            "Billboard",
            "Callback",
            "Callback reports were successfully sent.",
            "Count" to reports.size
        )
        // The caller's continuation runs only after the count is logged.
        onSent.invoke()
    }
}
