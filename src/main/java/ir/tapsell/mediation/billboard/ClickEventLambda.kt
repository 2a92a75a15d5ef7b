/*
 * Receives click info and runs an AddEventTask on the CPU executor, which records a Click event
 * with the ad id and element tag in the event store.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.internal.cpuExecutor
import ir.tapsell.mediation.billboard.ad.event.AdEventStore
import ir.tapsell.mediation.billboard.ad.event.AddEventTask
import ir.tapsell.mediation.billboard.ad.event.Event

internal class ClickEventLambda(
    private val eventSender: AdEventStore
) : (ClickedAdInfo) -> Unit {
    override fun invoke(clickInfo: ClickedAdInfo) {
        cpuExecutor(AddEventTask(eventSender, Event.Click(clickInfo.adId, clickInfo.elementTag)))
    }
}
