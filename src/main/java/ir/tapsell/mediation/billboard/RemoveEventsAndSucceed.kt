package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.ad.event.AdEventStore
import ir.tapsell.mediation.billboard.ad.event.Event
import ir.tapsell.utils.MultiStepActionStateHolder

class RemoveEventsAndSucceed(
        private val eventStore: AdEventStore,
        private val events: List<Event>,
        private val holder: MultiStepActionStateHolder,
        private val step: Int) : () -> Unit {

    override fun invoke() {
        // The events are removed from the pending store first, and only then is step
        // reported to the holder.
        eventStore.pendingEvents.removeAll(events)
        holder.onSuccess(step)
    }

}
