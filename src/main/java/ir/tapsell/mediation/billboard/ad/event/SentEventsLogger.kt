/*
 * Logs how many sent events there were of each type and then calls onComplete. Because the class
 * is a () -> Unit, it can be passed wherever a plain callback is expected.
 */
package ir.tapsell.mediation.billboard.ad.event

import ir.tapsell.internal.log.Tlog
import ir.tapsell.mediation.billboard.RemoveEventsAndSucceed

internal class SentEventsLogger(
        private val events: List<Event>,
        private val onComplete: RemoveEventsAndSucceed
) : () -> Unit {
    override fun invoke() {
        // Events typed A, A, B give A=2, B=1, and an empty list gives an empty map but still
        // reaches onComplete.
        val detailsMap = mapOf(*events
                .groupBy { it.type }
                .map { it.key to it.value.size }
                .toTypedArray())

        Tlog.debug("Billboard",
                "Event", "Events were successfully sent.",
                "Count" to detailsMap)
        onComplete()
    }
}
