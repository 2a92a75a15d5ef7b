package ir.tapsell.mediation.billboard

import ir.tapsell.internal.TapsellConfig
import ir.tapsell.mediation.adnetwork.adapter.init.AdapterComponent
import ir.tapsell.mediation.billboard.ad.FullScreenAdActivity
import ir.tapsell.mediation.billboard.ad.callback.CallbackDispatcher
import ir.tapsell.mediation.billboard.ad.draw.timing.AdTriggerScheduler
import ir.tapsell.mediation.billboard.ad.element.ElementClickHandler
import ir.tapsell.mediation.billboard.ad.event.AdEventStore
import ir.tapsell.mediation.billboard.tasks.CallbackCallerTask
import ir.tapsell.moshi.TapsellMoshi

/**
 * Several provide names differ from their return types. For example, provideAdMapper returns
 * AdStateStore, provideRequestFactory returns BillboardBannerAdapter and provideStateStore returns
 * OnboardAdErrors. Rely on the return type, not the method name, when adding or wiring
 * dependencies here.
 */
interface BillboardComponent : AdapterComponent {

    fun provideNotifier(): AdStateNotifier
    fun provideCallbackRegistry(): CallbackDispatcher
    fun provideElementRegistry(): ElementClickHandler
    fun provideSessionStore(): ElementViewHolder
    fun provideAdapter(): BillboardInterstitialAdapter
    fun provideRequestFactory(): BillboardBannerAdapter
    fun provideAdStateNotifier(): AdActionRegistry
    fun provideAdMapper(): AdStateStore
    fun provideDrawer(): ElementLayouter
    fun injectAdView(adView: WebViewHost)
    fun tapsellConfig(): TapsellConfig
    fun tapsellMoshi(): TapsellMoshi

    fun injectFullScreenAd(activity: FullScreenAdActivity)

    fun provideRewardedAdapter(): BillboardRewardedAdapter
    fun provideShowCourier(): OrderedMapHolder
    fun provideAdStore(): AdStateForwarder
    fun provideTimingManager(): AdTriggerScheduler
    fun providePreloadService(): BillboardUnityCommunicator
    fun provideTimingRegistry(): NativeAdRegistry
    fun provideStateStore(): OnboardAdErrors
    fun provideStateMachine(): BillboardImpressionTracker
    fun provideEventRegistry(): AdEventStore
    fun provideRetryStore(): CallbackReportQueue
    fun provideLoadCourier(): AdStateHolder
    fun provideLifecycleTracker(): ElementTracker
    fun provideStateMaps(): AdStateMaps
    fun provideAdRepository(): AdStateRegistrar

    fun injectCallbackCaller(task: CallbackCallerTask)
}
