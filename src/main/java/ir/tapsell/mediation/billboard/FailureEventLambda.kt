/*
 * Receives failure info and runs an AddEventTask on the CPU executor, which records a Failure
 * event with the ad id and message in the event store.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.internal.cpuExecutor
import ir.tapsell.mediation.billboard.ad.event.AdEventStore
import ir.tapsell.mediation.billboard.ad.event.Event
import ir.tapsell.mediation.billboard.ad.event.AddEventTask

internal class FailureEventLambda(
    private val eventSender: AdEventStore
) : (FailedAdInfo) -> Unit {
    override fun invoke(failureInfo: FailedAdInfo) {
        cpuExecutor(AddEventTask(eventSender, Event.Failure(failureInfo.adId, failureInfo.message)))
    }
}
