package ir.tapsell.mediation.billboard

import ir.tapsell.internal.TapsellConfig
import ir.tapsell.mediation.billboard.ad.FullScreenAdActivity
import ir.tapsell.mediation.billboard.ad.callback.CallbackDispatcher
import ir.tapsell.mediation.billboard.ad.draw.timing.AdTriggerScheduler
import ir.tapsell.mediation.billboard.ad.element.ElementClickHandler
import ir.tapsell.mediation.billboard.ad.event.AdEventStore
import ir.tapsell.mediation.billboard.tasks.CallbackCallerTask
import ir.tapsell.mediation.unity.UnityGateway_Provider
import ir.tapsell.moshi.TapsellMoshi

/**
 * Hand-wired locator: each provide method builds its object once, stores it in a static provider
 * field and returns that same instance on later calls. Dependencies are built the same lazy way,
 * so the order of first calls never matters.
 */
class BillboardServiceLocator : BillboardComponent {
    override fun injectAdView(adView: WebViewHost) {
        // The JS helper is created once and then assigned to every WebViewHost passed in, so all
        // ad views share one ObjectAdapterHolder.
        if (ObjectAdapterHolderProvider.instance == null) {
            ObjectAdapterHolderProvider.instance =
                ObjectAdapterHolder(CoreComponentHolder.coreComponent.tapsellMoshi())
        }
        // The field is a mutable static var, so Kotlin cannot smart-cast it after the null check.
        // The elvis throw covers that, and the same pattern repeats in every method below.
        val jsHelper = ObjectAdapterHolderProvider.instance
            ?: throw UninitializedPropertyAccessException("instance")
        adView.jsHelper = jsHelper
        CoreComponentHolder.coreComponent.tapsellMoshi()
    }

    override fun provideAdStore(): AdStateForwarder {
        if (AdStateForwarderProvider.instance == null) {
            // AdStateNotifier is created by whichever provide method runs first. Every other
            // object built here then receives that same notifier.
            if (AdStateNotifierProvider.instance == null) {
                AdStateNotifierProvider.instance = AdStateNotifier()
            }
            val notifier = AdStateNotifierProvider.instance
                ?: throw UninitializedPropertyAccessException("instance")
            AdStateForwarderProvider.instance = AdStateForwarder(notifier)
        }
        return AdStateForwarderProvider.instance
            ?: throw UninitializedPropertyAccessException("instance")
    }

    override fun provideNotifier(): AdStateNotifier {
        if (AdStateNotifierProvider.instance == null) {
            AdStateNotifierProvider.instance = AdStateNotifier()
        }
        return AdStateNotifierProvider.instance
            ?: throw UninitializedPropertyAccessException("instance")
    }


    override fun provideAdMapper(): AdStateStore {
        if (AdStateStoreProvider.instance == null) {
            if (AdStateNotifierProvider.instance == null) {
                AdStateNotifierProvider.instance = AdStateNotifier()
            }
            val notifier = AdStateNotifierProvider.instance
                ?: throw UninitializedPropertyAccessException("instance")
            AdStateStoreProvider.instance = AdStateStore(notifier)
        }
        return AdStateStoreProvider.instance
            ?: throw UninitializedPropertyAccessException("instance")
    }
    override fun provideAdapter(): BillboardInterstitialAdapter {
        // BillboardRepository is shared by the interstitial, rewarded and banner adapters and by
        // NativeAdRegistry. Whichever of them is built first creates it.
        if (BillboardRendererProvider.instance == null) {
            val adRequestDispatcher = AdRequestDispatcherProvider.provide()
            val dependencies = BillboardDependenciesProvider.get()
            if (AdStateRegistrarProvider.instance == null) {
                if (AdStateNotifierProvider.instance == null) {
                    AdStateNotifierProvider.instance = AdStateNotifier()
                }
                val notifier = AdStateNotifierProvider.instance
                    ?: throw UninitializedPropertyAccessException("instance")
                AdStateRegistrarProvider.instance = AdStateRegistrar(notifier)
            }
            val repository = AdStateRegistrarProvider.instance
                ?: throw UninitializedPropertyAccessException("instance")
            BillboardRendererProvider.instance =
                BillboardInterstitialAdapter(adRequestDispatcher, dependencies, repository)
        }
        return BillboardRendererProvider.instance
            ?: throw UninitializedPropertyAccessException("instance")
    }

    override fun provideCallbackRegistry(): CallbackDispatcher {
        if (CallbackHolderProvider.instance == null) {
            if (AdStateNotifierProvider.instance == null) {
                AdStateNotifierProvider.instance = AdStateNotifier()
            }
            val notifier = AdStateNotifierProvider.instance
                ?: throw UninitializedPropertyAccessException("instance")
            // OnboardAdsHolder is likewise one shared instance for CallbackDispatcher,
            // OnboardAdErrors, AdStateHolder and BillboardImpressionTracker.
            if (OnboardAdsHolderProvider.instance == null) {
                OnboardAdsHolderProvider.instance = OnboardAdsHolder()
            }
            val onboardAds = OnboardAdsHolderProvider.instance
                ?: throw UninitializedPropertyAccessException("instance")
            // AdTimingProvider.createTiming() is called directly, and this class keeps no timing
            // instance of its own.
            val timing = AdTimingProvider.createTiming()
            val scheduler = CoreComponentHolder.coreComponent.taskScheduler()
            CallbackHolderProvider.instance =
                CallbackDispatcher(notifier, onboardAds, timing, scheduler)
        }
        return CallbackHolderProvider.instance
            ?: throw UninitializedPropertyAccessException("instance")
    }

    override fun provideShowCourier(): OrderedMapHolder {
        if (AdResolverProvider.instance == null) {
            AdResolverProvider.instance = OrderedMapHolder()
        }
        return AdResolverProvider.instance
            ?: throw UninitializedPropertyAccessException("instance")
    }

    override fun provideTimingRegistry(): NativeAdRegistry {
        if (BillboardProvider.instance == null) {
            // This reads AdStateNotifierProvider2, not the AdStateNotifierProvider field shared by
            // the other methods.
            val stateNotifier = AdStateNotifierProvider2.get()
            if (AdStateRegistrarProvider.instance == null) {
                if (AdStateNotifierProvider.instance == null) {
                    AdStateNotifierProvider.instance = AdStateNotifier()
                }
                val notifier = AdStateNotifierProvider.instance
                    ?: throw UninitializedPropertyAccessException("instance")
                AdStateRegistrarProvider.instance = AdStateRegistrar(notifier)
            }
            val repository = AdStateRegistrarProvider.instance
                ?: throw UninitializedPropertyAccessException("instance")
            val adRequestDispatcher = AdRequestDispatcherProvider.provide()
            BillboardProvider.instance =
                NativeAdRegistry(stateNotifier, repository, adRequestDispatcher)
        }
        return BillboardProvider.instance
            ?: throw UninitializedPropertyAccessException("instance")
    }

    override fun provideLifecycleTracker(): ElementTracker {
        if (ElementTrackerProvider.instance == null) {
            if (AdStateNotifierProvider.instance == null) {
                AdStateNotifierProvider.instance = AdStateNotifier()
            }
            val notifier = AdStateNotifierProvider.instance
                ?: throw UninitializedPropertyAccessException("instance")
            ElementTrackerProvider.instance = ElementTracker(notifier)
        }
        return ElementTrackerProvider.instance
            ?: throw UninitializedPropertyAccessException("instance")
    }

    override fun provideEventRegistry(): AdEventStore {
        // Nothing is cached in this class, so any sharing is up to AdEventProvider.
        return AdEventProvider.get()
    }

    override fun provideStateStore(): OnboardAdErrors {
        if (StateStoreProvider.instance == null) {
            val context = CoreComponentHolder.coreComponent.context()
            if (AdStateNotifierProvider.instance == null) {
                AdStateNotifierProvider.instance = AdStateNotifier()
            }
            val notifier = AdStateNotifierProvider.instance
                ?: throw UninitializedPropertyAccessException("instance")
            if (OnboardAdsHolderProvider.instance == null) {
                OnboardAdsHolderProvider.instance = OnboardAdsHolder()
            }
            val onboardAds = OnboardAdsHolderProvider.instance
                ?: throw UninitializedPropertyAccessException("instance")
            StateStoreProvider.instance = OnboardAdErrors(context, notifier, onboardAds)
        }
        return StateStoreProvider.instance
            ?: throw UninitializedPropertyAccessException("instance")
    }

    override fun provideLoadCourier(): AdStateHolder {
        if (ShowCourierProvider.instance == null) {
            if (AdStateNotifierProvider.instance == null) {
                AdStateNotifierProvider.instance = AdStateNotifier()
            }
            val notifier = AdStateNotifierProvider.instance
                ?: throw UninitializedPropertyAccessException("instance")
            if (OnboardAdsHolderProvider.instance == null) {
                OnboardAdsHolderProvider.instance = OnboardAdsHolder()
            }
            val onboardAds = OnboardAdsHolderProvider.instance
                ?: throw UninitializedPropertyAccessException("instance")
            ShowCourierProvider.instance = AdStateHolder(notifier, onboardAds)
        }
        return ShowCourierProvider.instance
            ?: throw UninitializedPropertyAccessException("instance")
    }

    override fun provideAdStateNotifier(): AdActionRegistry {
        if (BillboardControllerProvider.instance == null) {
            if (AdStateNotifierProvider.instance == null) {
                AdStateNotifierProvider.instance = AdStateNotifier()
            }
            val notifier = AdStateNotifierProvider.instance
                ?: throw UninitializedPropertyAccessException("instance")
            BillboardControllerProvider.instance = AdActionRegistry(notifier)
        }
        return BillboardControllerProvider.instance
            ?: throw UninitializedPropertyAccessException("instance")
    }

    override fun provideStateMaps(): AdStateMaps {
        if (AdStateMapsProvider.instance == null) {
            if (AdStateNotifierProvider.instance == null) {
                AdStateNotifierProvider.instance = AdStateNotifier()
            }
            val notifier = AdStateNotifierProvider.instance
                ?: throw UninitializedPropertyAccessException("instance")
            AdStateMapsProvider.instance = AdStateMaps(notifier)
        }
        return AdStateMapsProvider.instance
            ?: throw UninitializedPropertyAccessException("instance")
    }

    override fun provideAdRepository(): AdStateRegistrar {
        if (AdStateRegistrarProvider.instance == null) {
            if (AdStateNotifierProvider.instance == null) {
                AdStateNotifierProvider.instance = AdStateNotifier()
            }
            val notifier = AdStateNotifierProvider.instance
                ?: throw UninitializedPropertyAccessException("instance")
            AdStateRegistrarProvider.instance = AdStateRegistrar(notifier)
        }
        return AdStateRegistrarProvider.instance
            ?: throw UninitializedPropertyAccessException("instance")
    }

    override fun provideRewardedAdapter(): BillboardRewardedAdapter {
        if (ServiceProviderHolder.service == null) {
            val adRequestDispatcher = AdRequestDispatcherProvider.provide()
            val dependencies = BillboardDependenciesProvider.get()
            if (AdStateRegistrarProvider.instance == null) {
                if (AdStateNotifierProvider.instance == null) {
                    AdStateNotifierProvider.instance = AdStateNotifier()
                }
                val notifier = AdStateNotifierProvider.instance
                    ?: throw UninitializedPropertyAccessException("instance")
                AdStateRegistrarProvider.instance = AdStateRegistrar(notifier)
            }
            val repository = AdStateRegistrarProvider.instance
                ?: throw UninitializedPropertyAccessException("instance")
            ServiceProviderHolder.service =
                BillboardRewardedAdapter(adRequestDispatcher, dependencies, repository)
        }
        return ServiceProviderHolder.service
            ?: throw UninitializedPropertyAccessException("instance")
    }

    override fun providePreloadService(): BillboardUnityCommunicator {
        if (BillboardUnityCommunicatorProvider.instance == null) {
            val unityGateway = UnityGateway_Provider.get()
            val moshi = CoreComponentHolder.coreComponent.tapsellMoshi()
            BillboardUnityCommunicatorProvider.instance =
                BillboardUnityCommunicator(unityGateway, moshi)
        }
        return BillboardUnityCommunicatorProvider.instance
            ?: throw UninitializedPropertyAccessException("instance")
    }


    override fun provideTimingManager(): AdTriggerScheduler {
        // There is no provider field here, so every call goes back to
        // AdTimingProvider.createTiming().
        return AdTimingProvider.createTiming()
    }

    override fun provideElementRegistry(): ElementClickHandler {
        if (ElementProviderHolder.elementProvider == null) {
            // AdStateMaps is reused from provideStateMaps if it already exists.
            // ElementClickHandler then gets the same notifier that AdStateMaps holds.
            if (AdStateMapsProvider.instance == null) {
                if (AdStateNotifierProvider.instance == null) {
                    AdStateNotifierProvider.instance = AdStateNotifier()
                }
                val notifier = AdStateNotifierProvider.instance
                    ?: throw UninitializedPropertyAccessException("instance")
                AdStateMapsProvider.instance = AdStateMaps(notifier)
            }
            val stateMaps = AdStateMapsProvider.instance
                ?: throw UninitializedPropertyAccessException("instance")
            if (AdStateNotifierProvider.instance == null) {
                AdStateNotifierProvider.instance = AdStateNotifier()
            }
            val notifier = AdStateNotifierProvider.instance
                ?: throw UninitializedPropertyAccessException("instance")
            ElementProviderHolder.elementProvider = ElementClickHandler(stateMaps, notifier)
        }
        return ElementProviderHolder.elementProvider
            ?: throw UninitializedPropertyAccessException("instance")
    }

    override fun provideStateMachine(): BillboardImpressionTracker {
        if (BillboardControllerHolderProvider.instance == null) {
            val context = CoreComponentHolder.coreComponent.context()
            if (AdStateNotifierProvider.instance == null) {
                AdStateNotifierProvider.instance = AdStateNotifier()
            }
            val notifier = AdStateNotifierProvider.instance
                ?: throw UninitializedPropertyAccessException("instance")
            if (OnboardAdsHolderProvider.instance == null) {
                OnboardAdsHolderProvider.instance = OnboardAdsHolder()
            }
            val onboardAds = OnboardAdsHolderProvider.instance
                ?: throw UninitializedPropertyAccessException("instance")
            val config = CoreComponentHolder.coreComponent.tapsellConfig()
            BillboardControllerHolderProvider.instance =
                BillboardImpressionTracker(context, notifier, onboardAds, config)
        }
        return BillboardControllerHolderProvider.instance
            ?: throw UninitializedPropertyAccessException("instance")
    }

    fun provideTimer(): ElementDependencies {
        // Nothing is cached in this class, so any sharing is up to ElementDependenciesProvider.
        return ElementDependenciesProvider.get()
    }

    override fun tapsellConfig(): TapsellConfig {
        return CoreComponentHolder.coreComponent.tapsellConfig()
    }

    override fun tapsellMoshi(): TapsellMoshi {
        val c = CoreComponentHolder.coreComponent.tapsellMoshi()
        return c
    }

    override fun provideRequestFactory(): BillboardBannerAdapter {
        if (BillboardBannerAdapterProvider.instance == null) {
            val adRequestDispatcher = AdRequestDispatcherProvider.provide()
            val dependencies = BillboardDependenciesProvider.get()
            if (AdStateRegistrarProvider.instance == null) {
                if (AdStateNotifierProvider.instance == null) {
                    AdStateNotifierProvider.instance = AdStateNotifier()
                }
                val notifier = AdStateNotifierProvider.instance
                    ?: throw UninitializedPropertyAccessException("instance")
                AdStateRegistrarProvider.instance = AdStateRegistrar(notifier)
            }
            val repository = AdStateRegistrarProvider.instance
                ?: throw UninitializedPropertyAccessException("instance")
            BillboardBannerAdapterProvider.instance =
                BillboardBannerAdapter(adRequestDispatcher, dependencies, repository)
        }
        return BillboardBannerAdapterProvider.instance
            ?: throw UninitializedPropertyAccessException("instance")
    }

    override fun provideSessionStore(): ElementViewHolder {
        if (ElementViewHolderProvider.instance == null) {
            val context = CoreComponentHolder.coreComponent.context()
            // ElementViewHolder reuses the ElementLayouter from provideDrawer. Whichever of the
            // two methods runs first creates it, and both then hold one layouter.
            if (BillboardViewProvider.instance == null) {
                val layouterContext = CoreComponentHolder.coreComponent.context()
                val timing = AdTimingProvider.createTiming()
                BillboardViewProvider.instance = ElementLayouter(layouterContext, timing)
            }
            val layouter = BillboardViewProvider.instance
                ?: throw UninitializedPropertyAccessException("instance")
            ElementViewHolderProvider.instance = ElementViewHolder(context, layouter)
        }
        return ElementViewHolderProvider.instance
            ?: throw UninitializedPropertyAccessException("instance")
    }

    override fun provideDrawer(): ElementLayouter {
        if (BillboardViewProvider.instance == null) {
            val context = CoreComponentHolder.coreComponent.context()
            val timing = AdTimingProvider.createTiming()
            BillboardViewProvider.instance = ElementLayouter(context, timing)
        }
        return BillboardViewProvider.instance
            ?: throw UninitializedPropertyAccessException("instance")
    }


    override fun provideRetryStore(): CallbackReportQueue {
        // Apart from networkServices, every dependency of the queue comes from the core component.
        if (BillboardServiceProvider.instance == null) {
            val scheduler = CoreComponentHolder.coreComponent.taskScheduler()
            val networkServices = NetworkServicesProvider.provideNetworkServices()
            val config = CoreComponentHolder.coreComponent.tapsellConfig()
            val moshi = CoreComponentHolder.coreComponent.tapsellMoshi()
            val storage = CoreComponentHolder.coreComponent.tapsellStorage()
            BillboardServiceProvider.instance =
                CallbackReportQueue(scheduler, networkServices, config, moshi, storage)
        }
        return BillboardServiceProvider.instance
            ?: throw UninitializedPropertyAccessException("instance")
    }

    /**
     * The injector object fills the activity's fields, and this locator only forwards the call.
     */
    override fun injectFullScreenAd(activity: FullScreenAdActivity) {
        FullScreenAdFieldsInjector.inject(activity)
    }

    override fun injectCallbackCaller(task: CallbackCallerTask) {
        CallbackCallerTaskInjector.inject(task)
    }
}
