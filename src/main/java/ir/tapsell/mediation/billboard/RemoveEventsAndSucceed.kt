package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.ad.event.AdEventStore
import ir.tapsell.mediation.billboard.ad.event.Event
import ir.tapsell.utils.MultiStepActionStateHolder

class RemoveEventsAndSucceed(
        private val adEvents: AdEventStore,
        private val events: List<Event>,
        private val holder: MultiStepActionStateHolder,
        private val successCode: Int) : () -> Unit {

    override fun invoke() {
        // The events are removed from the pending store first, and only then is successCode
        // reported to the holder.
        adEvents.pendingEvents.removeAll(events)
        holder.onSuccess(successCode)
    }

}
