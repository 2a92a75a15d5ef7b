/*
 * Keeps a list of pending ad events in storage, rejects duplicates and caps the list's size, then
 * signals each accepted event through a relay. addEvent drops an event the list already contains,
 * wipes the whole list once it reaches the configured maximum, logs the event as JSON, appends it
 * and then emits on eventAddedRelay.
 */
package ir.tapsell.mediation.billboard.ad.event

import ir.tapsell.internal.PersistedList
import ir.tapsell.internal.TapsellConfig
import ir.tapsell.internal.TapsellStorage
import ir.tapsell.internal.log.LogLevel
import ir.tapsell.internal.log.Tlog
import ir.tapsell.internal.task.TaskScheduler
import ir.tapsell.mediation.billboard.AdStateNotifier
import ir.tapsell.mediation.billboard.NetworkServices
import ir.tapsell.mediation.billboard.OnboardAdsHolder
import ir.tapsell.mediation.time.DeviceTimeProvider
import ir.tapsell.moshi.TapsellMoshi
import ir.tapsell.utils.common.rx.PublishRelay

class AdEventStore(
        val scheduler: TaskScheduler,
        val networkServices: NetworkServices,
        val config: TapsellConfig,
        val adStateNotifier: AdStateNotifier,
        val onboardAdsHolder: OnboardAdsHolder,
        deviceTimeProvider: DeviceTimeProvider,
        moshi: TapsellMoshi,
        storage: TapsellStorage) {
    val eventListAdapter = lazy(EventAdapterInitializer(moshi))
    private val eventDataAdapter = lazy(EventDataAdapterInitializer(moshi))
    /**
     * Created from storage under the fixed key billboard-ad-events, and addEvent is the only
     * writer in this class.
     */
    val pendingEvents: PersistedList<Event> =
        storage.createStoredList("billboard-ad-events", Event::class.java)
    /**
     * Emits true after every accepted event and never for a rejected duplicate.
     */
    val eventAddedRelay = PublishRelay<Boolean>()

    fun addEvent(event: Event) {
        if (pendingEvents.contains(event)) {
            Tlog.warn("Billboard", "Event", "Duplicate ad event was provided",
                "event" to eventDataAdapter.value.toJson(event))
            return
        }

        // This check runs after the duplicate check, so a duplicate never causes a wipe. With the
        // default limit of 1500, an add that finds 1500 pending events clears them all and leaves
        // only the new one.
        if (pendingEvents.size >= config.getInteger("billboardMaxStoredEventsCount", 1500)) {
            Tlog.warn("Billboard", "Event", "Too many events are already pending. The storage will be wiped out.")
            pendingEvents.clear()
        }

        Tlog.info.message("New event was provided")
                .withTag("Billboard", "Event")
                .withData("event", eventDataAdapter.value.toJson(event))
                .useLogCatLevel(LogLevel.TRACE)
                .log()

        pendingEvents.add(event)
        eventAddedRelay.accept(true)
    }
}
