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

/**
 * Wires every billboard relay to its handler, queues leftover uploads, and only then reports
 * success with the adapter registry.
 */
abstract class AbstractBillboardInitializer : AdapterInitializer<BillboardComponent>() {
    final override val adNetwork: AdNetwork.Name = AdNetwork.Name.Tapsell
    final override val componentType: Class<BillboardComponent> = BillboardComponent::class.java
    override fun customPreInitialize() {
        component.tapsellMoshi().enhance(JsonAdapterConfigurator)
    }

    final override fun buildComponent(
        core: CoreComponent,
        mediator: MediatorComponent
    ): BillboardComponent? {
        // Throws ComponentNotAvailableException when Sentry is absent, before the core component
        // is stored, so a failed build leaves CoreComponentHolder unchanged.
        TapsellInternals.getComponent(SentryComponent::class.java)
            ?: throw ComponentNotAvailableException(
                "Sentry"
            )
        CoreComponentHolder.coreComponent = core
        return BillboardServiceLocator()
    }

    final override fun initialize(
        context: Context,
        config: AdNetworkConfig,
        listener: AdNetworkInitializationListener
    ) {
        // The key is stored before any relay subscription below is set up.
        DefaultStringHolder.cachedValue = config.key

        val stateMaps = component.provideStateStore()
        justDo(stateMaps.stateNotifier.showInitRelay, todo = AdLookupAction(stateMaps))
        justDo(stateMaps.stateNotifier.showInitEvents, todo = ResumeAdAction(stateMaps))
        justDo(stateMaps.stateNotifier.closeRelay, todo = NextPageDrawHandler(stateMaps))
        justDo(stateMaps.stateNotifier.completeRelay, todo = PausePageHandler(stateMaps))
        justDo(stateMaps.stateNotifier.failedRelay, todo = ShowFailureHandler(stateMaps))
        justDo(stateMaps.stateNotifier.errorRelay, todo = MuteToggleHandler(stateMaps))
        justDo(stateMaps.stateNotifier.stateRelay, todo = ProgressUpdateHandler(stateMaps))
        justDo(stateMaps.stateNotifier.destroyRelay, todo = AdFailureSubscriber(stateMaps))

        val showInitObserver = component.provideStateMachine()
        justDo(showInitObserver.adStateNotifier.showInitRelay, todo = IdCallbackAction(showInitObserver))

        val adMapper = component.provideAdMapper()
        justDo(adMapper.adStateNotifier.destroyRelay, todo = CacheSubscriber(adMapper))

        val actionStates = component.provideAdStateNotifier()
        justDo(actionStates.adStateNotifier.destroyRelay, todo = RemoveActionEntry(actionStates))

        val adLookup = component.provideLoadCourier()
        justDo(adLookup.adStateNotifier.expireRelay, todo = RewardTriggerLambda(adLookup))

        val eventManager = component.provideEventRegistry()
        val eventConfig = eventManager.config
        // Bursts of additions collapse into one call: with the default 300 ms, ScheduleRetryAction
        // runs only after 300 ms pass with no new addition.
        justDo(
            eventManager.eventAddedRelay.debounce(
                eventConfig.getTime(
                    "billboardEventDebounceTime",
                    millis(300L)
                )
            ),
            todo = ScheduleRetryAction(eventManager)
        )
        justDo(eventManager.adStateNotifier.adLoadedRelay, todo = ImpressionEventLambda(eventManager))
        justDo(eventManager.adStateNotifier.failedRelay, todo = FailureEventLambda(eventManager))
        justDo(eventManager.adStateNotifier.clickRelay, todo = ClickEventLambda(eventManager))
        justDo(
            eventManager.adStateNotifier.expireRelay,
            todo = ClosureEventDispatcher(eventManager)
        )
        // Events still pending from an earlier run are posted now instead of waiting for a new
        // addition. The retry count defaults to 2.
        if (eventManager.pendingEvents.isNotEmpty()) {
            val retryCount = eventConfig.getInteger("billboardEventRequestRetryCount", 2)
            eventManager.scheduler.scheduleTask(EventPosterTask.EventPosterOptions(retryCount))
        }

        val callbackStateMaps = component.provideCallbackRegistry()
        justDo(
            callbackStateMaps.adStateNotifier.showInitRelay,
            todo = OnShowInitAction(callbackStateMaps)
        )

        val callbackReportManager = component.provideRetryStore()
        // Same debounce pattern with a far longer default window: three minutes with no new report
        // before posting.
        justDo(
            callbackReportManager.reportAdded.debounce(
                callbackReportManager.tapsellConfig.getTime(
                    "billboardCallbackReportDebounceTime",
                    minutes(3L)
                )
            ),
            todo = CallbackReportPosterLambda(callbackReportManager)
        )
        // Reports left over from an earlier run get a poster task at once.
        if (callbackReportManager.reports.isNotEmpty()) {
            callbackReportManager.taskScheduler.scheduleTask(CallbackReportPosterTask.CallbackReportPosterOptions.instance)
        }

        // Called last, so success is reported only after every subscription and pending upload is
        // in place.
        listener.onSuccess(createAdapterRegistry())
    }

    abstract fun createAdapterRegistry(): AdapterRegistry
}
