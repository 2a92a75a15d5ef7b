/*
 * Receives an ad id and runs an AddEventTask on the CPU executor, which records an Impression
 * event for that id in the event store.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.internal.cpuExecutor
import ir.tapsell.mediation.billboard.ad.event.AdEventStore
import ir.tapsell.mediation.billboard.ad.event.Event
import ir.tapsell.mediation.billboard.ad.event.AddEventTask

internal class ImpressionEventLambda(
    private val eventSender: AdEventStore
) : (String) -> Unit {
    override fun invoke(adId: String) {
        cpuExecutor(AddEventTask(eventSender, Event.Impression(adId)))
    }
}
