package ir.tapsell.mediation.billboard.ad.event

/**
 * Adds one event to the store when run; handed to the CPU executor.
 */
internal class AddEventTask(
    private val store: AdEventStore,
    private val event: Event
) : () -> Unit {
    override fun invoke() {
        store.addEvent(event)
    }
}
