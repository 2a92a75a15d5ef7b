/*
 * Wires up the Tapsell billboard ad network. It checks that the Sentry component is available,
 * builds the billboard service locator, and then, in initialize, subscribes handler objects to the
 * state relays of the components it provides. It also schedules posting of events and callback
 * reports left over from before. It reports success with a registry that the concrete subclass
 * supplies. The network name and component type are final, so every subclass reports itself as
 * Tapsell with a BillboardComponent.
 */
package ir.tapsell.mediation.billboard

import android.content.Context
import ir.tapsell.di.CoreComponent
import ir.tapsell.internal.TapsellInternals
import ir.tapsell.internal.init.ComponentNotAvailableException
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.adapter.AdapterRegistry
import ir.tapsell.mediation.adnetwork.adapter.init.AdNetworkInitializationListener
import ir.tapsell.mediation.adnetwork.adapter.init.AdapterInitializer
import ir.tapsell.mediation.adnetwork.config.AdNetworkConfig
import ir.tapsell.mediation.billboard.tasks.CallbackReportPosterTask
import ir.tapsell.mediation.billboard.tasks.EventPosterTask
import ir.tapsell.mediation.di.MediatorComponent
import ir.tapsell.sentry.di.SentryComponent
import ir.tapsell.utils.common.millis
import ir.tapsell.utils.common.minutes
import ir.tapsell.utils.common.rx.justDo

abstract class AbstractBillboardInitializer : AdapterInitializer<BillboardComponent>() {
    final override val adNetwork: AdNetwork.Name = AdNetwork.Name.Tapsell
    final override val componentType: Class<BillboardComponent> = BillboardComponent::class.java
    override fun customPreInitialize() {
        // Registers JsonAdapterConfigurator with the shared Moshi instance through enhance, so the
        // billboard JSON adapters are added to it rather than to a separate instance.
        component.tapsellMoshi().enhance(JsonAdapterConfigurator)
    }

    final override fun buildComponent(
        core: CoreComponent,
        mediator: MediatorComponent
    ): BillboardComponent? {
        // The returned component is discarded: only its presence matters, and a missing Sentry
        // component throws ComponentNotAvailableException, so no billboard component is built.
        TapsellInternals.getComponent(SentryComponent::class.java)
            ?: throw ComponentNotAvailableException(
                "Sentry"
            )
        // Shared static state: the core component is stored before the locator is created and
        // returned.
        CoreComponentHolder.coreComponent = core
        return BillboardServiceLocator()
    }

    final override fun initialize(
        context: Context,
        config: AdNetworkConfig,
        listener: AdNetworkInitializationListener
    ) {
        // The network key from the config is kept as the app id before any relay subscription is
        // made.
        DefaultStringHolder.appId = config.key

        val onboardAdErrors = component.provideOnboardAdErrors()
        // Each justDo subscribes the given handler to one relay. The onboard-errors component gets
        // eight handlers: show-init, resume, close, pause, failure, mute toggle, progress and
        // destroy.
        justDo(onboardAdErrors.stateNotifier.showInitRelay, todo = AdLookupAction(onboardAdErrors))
        justDo(onboardAdErrors.stateNotifier.resumeRelay, todo = ResumeAdAction(onboardAdErrors))
        justDo(onboardAdErrors.stateNotifier.closeRelay, todo = NextPageDrawHandler(onboardAdErrors))
        justDo(onboardAdErrors.stateNotifier.pauseRelay, todo = PausePageHandler(onboardAdErrors))
        justDo(onboardAdErrors.stateNotifier.failedRelay, todo = ShowFailureHandler(onboardAdErrors))
        justDo(onboardAdErrors.stateNotifier.muteToggleRelay, todo = MuteToggleHandler(onboardAdErrors))
        justDo(onboardAdErrors.stateNotifier.progressRelay, todo = ProgressUpdateHandler(onboardAdErrors))
        justDo(onboardAdErrors.stateNotifier.destroyRelay, todo = AdDestroySubscriber(onboardAdErrors))

        val impressionTracker = component.provideImpressionTracker()
        justDo(impressionTracker.adStateNotifier.showInitRelay, todo = IdCallbackAction(impressionTracker))

        val adStateStore = component.provideAdStateStore()
        justDo(adStateStore.adStateNotifier.destroyRelay, todo = CacheSubscriber(adStateStore))

        val actionRegistry = component.provideActionRegistry()
        justDo(actionRegistry.adStateNotifier.destroyRelay, todo = RemoveActionEntry(actionRegistry))

        val adStateHolder = component.provideAdStateHolder()
        justDo(adStateHolder.adStateNotifier.closureRelay, todo = RewardTriggerLambda(adStateHolder))

        val eventStore = component.provideEventStore()
        val eventConfig = eventStore.config
        // Additions to the event store are debounced, so ScheduleRetryAction reacts to a burst
        // rather than to each event. The wait comes from the config key billboardEventDebounceTime
        // and defaults to 300 ms.
        justDo(
            eventStore.eventAddedRelay.debounce(
                eventConfig.getTime(
                    "billboardEventDebounceTime",
                    millis(300L)
                )
            ),
            todo = ScheduleRetryAction(eventStore)
        )
        justDo(eventStore.adStateNotifier.impressionRelay, todo = ImpressionEventLambda(eventStore))
        justDo(eventStore.adStateNotifier.failedRelay, todo = FailureEventLambda(eventStore))
        justDo(eventStore.adStateNotifier.clickRelay, todo = ClickEventLambda(eventStore))
        justDo(
            eventStore.adStateNotifier.closureRelay,
            todo = ClosureEventDispatcher(eventStore)
        )
        // Events still pending from earlier are posted now instead of waiting for a new addition.
        // The poster gets the retry count from billboardEventRequestRetryCount, which defaults to
        // 2.
        if (eventStore.pendingEvents.isNotEmpty()) {
            val retryCount = eventConfig.getInteger("billboardEventRequestRetryCount", 2)
            eventStore.scheduler.scheduleTask(EventPosterTask.EventPosterOptions(retryCount))
        }

        val callbackDispatcher = component.provideCallbackDispatcher()
        justDo(
            callbackDispatcher.adStateNotifier.showInitRelay,
            todo = OnShowInitAction(callbackDispatcher)
        )

        val callbackReportQueue = component.provideCallbackReportQueue()
        // Reports are debounced by billboardCallbackReportDebounceTime, which defaults to 3
        // minutes, before CallbackReportPosterLambda runs.
        justDo(
            callbackReportQueue.reportAdded.debounce(
                callbackReportQueue.tapsellConfig.getTime(
                    "billboardCallbackReportDebounceTime",
                    minutes(3L)
                )
            ),
            todo = CallbackReportPosterLambda(callbackReportQueue)
        )
        // Leftover reports are posted at startup. Nothing is scheduled when the queue is empty.
        if (callbackReportQueue.reports.isNotEmpty()) {
            callbackReportQueue.taskScheduler.scheduleTask(CallbackReportPosterTask.CallbackReportPosterOptions.instance)
        }

        // Success is reported only after every subscription and startup schedule above is in
        // place.
        listener.onSuccess(createAdapterRegistry())
    }

    /**
     * Each concrete initializer decides which adapters the network exposes.
     */
    abstract fun createAdapterRegistry(): AdapterRegistry
}
