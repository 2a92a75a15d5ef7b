/*
 * Callable that schedules an EventPosterTask whose retry count comes from config, defaulting to 2.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.ad.event.AdEventStore
import ir.tapsell.mediation.billboard.tasks.EventPosterTask

internal class ScheduleRetryAction(private val eventStore: AdEventStore) : (Boolean) -> Unit {
    /**
     * The Boolean argument is ignored, so a retry is scheduled whether or not an event was added.
     */
    override fun invoke(eventAdded: Boolean) {
        eventStore.scheduler.scheduleTask(
            EventPosterTask.EventPosterOptions(eventStore.config.getInteger("billboardEventRequestRetryCount", 2))
        )
    }
}
