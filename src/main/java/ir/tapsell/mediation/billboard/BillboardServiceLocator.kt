/*
 * Builds the billboard module's shared objects on first request and keeps each one in a static
 * field of its provider class, so later calls return the same instance. Most objects receive the
 * single AdStateNotifier. Whichever method first finds that notifier null creates it, so every
 * consumer built here holds one notifier. OnboardAdsHolder and AdStateRegistrar are shared the
 * same way. Core services such as context, Moshi, config, storage and the task scheduler are read
 * from CoreComponentHolder.coreComponent when needed. The event store, trigger scheduler and
 * element dependencies are cached nowhere here and are fetched again on every call.
 */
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
 * Every provide method checks its own field first and builds any missing dependency on the spot,
 * so callers may request objects in any order without a setup step.
 */
class BillboardServiceLocator : BillboardComponent {
    /**
     * Gives each WebViewHost the same ObjectAdapterHolder, built once from the core Moshi instance
     * and kept in ObjectAdapterHolderProvider.
     */
    override fun injectAdView(adView: WebViewHost) {
        if (ObjectAdapterHolderProvider.instance == null) {
            ObjectAdapterHolderProvider.instance =
                ObjectAdapterHolder(CoreComponentHolder.coreComponent.tapsellMoshi())
        }
        val jsHelper = ObjectAdapterHolderProvider.instance
            ?: throw UninitializedPropertyAccessException("instance")
        adView.jsHelper = jsHelper
        CoreComponentHolder.coreComponent.tapsellMoshi()
    }

    /**
     * Builds the BannerSizeHolder around the shared notifier, creating the notifier first when no
     * method has done so yet.
     */
    override fun provideBannerSizeHolder(): BannerSizeHolder {
        if (BannerSizeHolderProvider.instance == null) {
            if (AdStateNotifierProvider.instance == null) {
                AdStateNotifierProvider.instance = AdStateNotifier()
            }
            val notifier = AdStateNotifierProvider.instance
                ?: throw UninitializedPropertyAccessException("instance")
            BannerSizeHolderProvider.instance = BannerSizeHolder(notifier)
        }
        return BannerSizeHolderProvider.instance
            ?: throw UninitializedPropertyAccessException("instance")
    }

    /**
     * Returns the one AdStateNotifier that most objects here are built with; the first method that
     * needs it creates it, whichever method that is.
     */
    override fun provideNotifier(): AdStateNotifier {
        if (AdStateNotifierProvider.instance == null) {
            AdStateNotifierProvider.instance = AdStateNotifier()
        }
        return AdStateNotifierProvider.instance
            ?: throw UninitializedPropertyAccessException("instance")
    }


    /**
     * AdStateStore is created once with the shared notifier and then returned on every later call.
     */
    override fun provideAdStateStore(): AdStateStore {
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
    /**
     * Builds the interstitial adapter from a dispatcher, the billboard dependencies and the shared
     * AdStateRegistrar; the dispatcher and dependencies are fetched only on the call that creates
     * the adapter.
     */
    override fun provideInterstitialAdapter(): BillboardInterstitialAdapter {
        // AdStateRegistrar is shared by the interstitial, rewarded and banner adapters and by
        // NativeAdRegistry. Whichever of them is built first creates it.
        if (BillboardInterstitialAdapterProvider.instance == null) {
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
            BillboardInterstitialAdapterProvider.instance =
                BillboardInterstitialAdapter(adRequestDispatcher, dependencies, repository)
        }
        return BillboardInterstitialAdapterProvider.instance
            ?: throw UninitializedPropertyAccessException("instance")
    }

    /**
     * Wires the shared notifier and OnboardAdsHolder, a trigger scheduler and the core task
     * scheduler into one cached CallbackDispatcher.
     */
    override fun provideCallbackDispatcher(): CallbackDispatcher {
        if (CallbackDispatcherProvider.instance == null) {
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
            // AdTriggerSchedulerProvider.createTiming() is called directly, and this class keeps no timing
            // instance of its own.
            val timing = AdTriggerSchedulerProvider.createTiming()
            val scheduler = CoreComponentHolder.coreComponent.taskScheduler()
            CallbackDispatcherProvider.instance =
                CallbackDispatcher(notifier, onboardAds, timing, scheduler)
        }
        return CallbackDispatcherProvider.instance
            ?: throw UninitializedPropertyAccessException("instance")
    }

    /**
     * OrderedMapHolder takes no dependencies, so the first call only has to construct it.
     */
    override fun provideShowInfoStore(): OrderedMapHolder {
        if (ShowInfoStoreProvider.instance == null) {
            ShowInfoStoreProvider.instance = OrderedMapHolder()
        }
        return ShowInfoStoreProvider.instance
            ?: throw UninitializedPropertyAccessException("instance")
    }

    /**
     * The constructor order differs from the three other adapters: dependencies come first and the
     * request dispatcher comes last.
     */
    override fun provideNativeAdapter(): NativeAdRegistry {
        if (NativeAdRegistryProvider.instance == null) {
            // This reads AdDependenciesProvider, not the AdStateNotifierProvider field shared by
            // the other methods.
            val dependencies = AdDependenciesProvider.get()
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
            // The dispatcher is requested after the registrar here, while the other adapters
            // request it before everything else.
            val adRequestDispatcher = AdRequestDispatcherProvider.provide()
            NativeAdRegistryProvider.instance =
                NativeAdRegistry(dependencies, repository, adRequestDispatcher)
        }
        return NativeAdRegistryProvider.instance
            ?: throw UninitializedPropertyAccessException("instance")
    }

    /**
     * ElementTracker is built once around the shared notifier.
     */
    override fun provideElementTracker(): ElementTracker {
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

    override fun provideEventStore(): AdEventStore {
        // Nothing is cached in this class, so any sharing is up to AdEventStoreProvider.
        return AdEventStoreProvider.get()
    }

    /**
     * OnboardAdErrors receives the same notifier and OnboardAdsHolder instances as
     * CallbackDispatcher, AdStateHolder and the impression tracker, together with the core
     * context.
     */
    override fun provideOnboardAdErrors(): OnboardAdErrors {
        if (OnboardAdErrorsProvider.instance == null) {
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
            OnboardAdErrorsProvider.instance = OnboardAdErrors(context, notifier, onboardAds)
        }
        return OnboardAdErrorsProvider.instance
            ?: throw UninitializedPropertyAccessException("instance")
    }

    /**
     * AdStateHolder is cached after its first build, with the shared notifier and the shared
     * OnboardAdsHolder.
     */
    override fun provideAdStateHolder(): AdStateHolder {
        if (AdStateHolderProvider.instance == null) {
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
            AdStateHolderProvider.instance = AdStateHolder(notifier, onboardAds)
        }
        return AdStateHolderProvider.instance
            ?: throw UninitializedPropertyAccessException("instance")
    }

    /**
     * AdActionRegistry is built once with the shared notifier.
     */
    override fun provideActionRegistry(): AdActionRegistry {
        if (AdActionRegistryProvider.instance == null) {
            if (AdStateNotifierProvider.instance == null) {
                AdStateNotifierProvider.instance = AdStateNotifier()
            }
            val notifier = AdStateNotifierProvider.instance
                ?: throw UninitializedPropertyAccessException("instance")
            AdActionRegistryProvider.instance = AdActionRegistry(notifier)
        }
        return AdActionRegistryProvider.instance
            ?: throw UninitializedPropertyAccessException("instance")
    }

    /**
     * The AdStateMaps cached here is also the one that provideElementClickHandler passes to the
     * click handler.
     */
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

    /**
     * Returns the registrar that the three adapters and NativeAdRegistry receive, so calling this
     * method first means they reuse the instance it creates.
     */
    override fun provideAdStateRegistrar(): AdStateRegistrar {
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

    /**
     * Caches its result in RewardedAdapterHolder.adapter rather than a Provider instance field,
     * but is built from the same three inputs as the interstitial and banner adapters.
     */
    override fun provideRewardedAdapter(): BillboardRewardedAdapter {
        if (RewardedAdapterHolder.adapter == null) {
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
            RewardedAdapterHolder.adapter =
                BillboardRewardedAdapter(adRequestDispatcher, dependencies, repository)
        }
        return RewardedAdapterHolder.adapter
            ?: throw UninitializedPropertyAccessException("instance")
    }

    /**
     * Pairs the gateway from UnityGateway_Provider.get() with the core Moshi instance; both are
     * read only on the call that creates the communicator.
     */
    override fun provideUnityCommunicator(): BillboardUnityCommunicator {
        if (BillboardUnityCommunicatorProvider.instance == null) {
            val unityGateway = UnityGateway_Provider.get()
            val moshi = CoreComponentHolder.coreComponent.tapsellMoshi()
            BillboardUnityCommunicatorProvider.instance =
                BillboardUnityCommunicator(unityGateway, moshi)
        }
        return BillboardUnityCommunicatorProvider.instance
            ?: throw UninitializedPropertyAccessException("instance")
    }


    override fun provideTriggerScheduler(): AdTriggerScheduler {
        // There is no provider field here, so every call goes back to
        // AdTriggerSchedulerProvider.createTiming().
        return AdTriggerSchedulerProvider.createTiming()
    }

    /**
     * The click handler gets the shared AdStateMaps and notifier. Building the maps may itself
     * create the notifier.
     */
    override fun provideElementClickHandler(): ElementClickHandler {
        if (ElementClickHandlerHolder.clickHandler == null) {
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
            // When AdStateMaps was already cached, the branch above is skipped, so the notifier is
            // checked again here. Both paths read the same AdStateNotifierProvider field.
            if (AdStateNotifierProvider.instance == null) {
                AdStateNotifierProvider.instance = AdStateNotifier()
            }
            val notifier = AdStateNotifierProvider.instance
                ?: throw UninitializedPropertyAccessException("instance")
            ElementClickHandlerHolder.clickHandler = ElementClickHandler(stateMaps, notifier)
        }
        return ElementClickHandlerHolder.clickHandler
            ?: throw UninitializedPropertyAccessException("instance")
    }

    /**
     * Built once from the core context, the shared notifier and OnboardAdsHolder, and the core
     * TapsellConfig.
     */
    override fun provideImpressionTracker(): BillboardImpressionTracker {
        if (ImpressionTrackerProvider.instance == null) {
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
            ImpressionTrackerProvider.instance =
                BillboardImpressionTracker(context, notifier, onboardAds, config)
        }
        return ImpressionTrackerProvider.instance
            ?: throw UninitializedPropertyAccessException("instance")
    }

    /**
     * This method has no override modifier, so it is not a BillboardComponent member, and each
     * call goes back to ElementDependenciesProvider.
     */
    fun provideElementDependencies(): ElementDependencies {
        return ElementDependenciesProvider.get()
    }

    /**
     * The config and Moshi accessors pass straight through to the core component on each call
     * instead of caching a value here.
     */
    override fun tapsellConfig(): TapsellConfig {
        return CoreComponentHolder.coreComponent.tapsellConfig()
    }

    override fun tapsellMoshi(): TapsellMoshi {
        return CoreComponentHolder.coreComponent.tapsellMoshi()
    }

    /**
     * The banner adapter follows the interstitial pattern: a dispatcher, the billboard
     * dependencies and the shared registrar, cached after the first call.
     */
    override fun provideBannerAdapter(): BillboardBannerAdapter {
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

    override fun provideElementViewHolder(): ElementViewHolder {
        if (ElementViewHolderProvider.instance == null) {
            val context = CoreComponentHolder.coreComponent.context()
            // ElementViewHolder reuses the ElementLayouter from provideElementLayouter. Whichever of the
            // two methods runs first creates it, and both then hold one layouter.
            if (ElementLayouterProvider.instance == null) {
                // The layouter gets its own context read and a trigger scheduler, the same inputs
                // provideElementLayouter uses when it builds the layouter.
                val layouterContext = CoreComponentHolder.coreComponent.context()
                val timing = AdTriggerSchedulerProvider.createTiming()
                ElementLayouterProvider.instance = ElementLayouter(layouterContext, timing)
            }
            val layouter = ElementLayouterProvider.instance
                ?: throw UninitializedPropertyAccessException("instance")
            ElementViewHolderProvider.instance = ElementViewHolder(context, layouter)
        }
        return ElementViewHolderProvider.instance
            ?: throw UninitializedPropertyAccessException("instance")
    }

    override fun provideElementLayouter(): ElementLayouter {
        if (ElementLayouterProvider.instance == null) {
            val context = CoreComponentHolder.coreComponent.context()
            val timing = AdTriggerSchedulerProvider.createTiming()
            ElementLayouterProvider.instance = ElementLayouter(context, timing)
        }
        return ElementLayouterProvider.instance
            ?: throw UninitializedPropertyAccessException("instance")
    }


    /**
     * The report queue takes five services: the task scheduler, network services, config, Moshi
     * and storage. All of them are read only on the first call.
     */
    override fun provideCallbackReportQueue(): CallbackReportQueue {
        if (CallbackReportQueueProvider.instance == null) {
            val scheduler = CoreComponentHolder.coreComponent.taskScheduler()
            val networkServices = NetworkServicesProvider.provideNetworkServices()
            val config = CoreComponentHolder.coreComponent.tapsellConfig()
            val moshi = CoreComponentHolder.coreComponent.tapsellMoshi()
            val storage = CoreComponentHolder.coreComponent.tapsellStorage()
            CallbackReportQueueProvider.instance =
                CallbackReportQueue(scheduler, networkServices, config, moshi, storage)
        }
        return CallbackReportQueueProvider.instance
            ?: throw UninitializedPropertyAccessException("instance")
    }

    /**
     * The activity's fields are set by FullScreenAdFieldsInjector; this method only forwards the
     * activity to it.
     */
    override fun injectFullScreenAd(activity: FullScreenAdActivity) {
        FullScreenAdFieldsInjector.inject(activity)
    }

    /**
     * CallbackCallerTaskInjector does the injection, and the task is passed through unchanged.
     */
    override fun injectCallbackCaller(task: CallbackCallerTask) {
        CallbackCallerTaskInjector.inject(task)
    }
}
