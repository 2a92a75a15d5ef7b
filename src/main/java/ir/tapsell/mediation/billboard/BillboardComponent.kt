/*
 * Declares the injection graph for the billboard adapter. Its provide methods expose the notifier,
 * state maps, schedulers, adapters, stores, trackers and queues. Its inject methods take a
 * WebViewHost, a FullScreenAdActivity or a CallbackCallerTask as the target for dependencies. It
 * extends AdapterComponent, so it can be used wherever an adapter component is expected.
 */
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

interface BillboardComponent : AdapterComponent {

    fun provideNotifier(): AdStateNotifier
    fun provideCallbackDispatcher(): CallbackDispatcher
    fun provideElementClickHandler(): ElementClickHandler
    fun provideElementViewHolder(): ElementViewHolder
    fun provideInterstitialAdapter(): BillboardInterstitialAdapter
    fun provideBannerAdapter(): BillboardBannerAdapter
    fun provideActionRegistry(): AdActionRegistry
    fun provideAdStateStore(): AdStateStore
    fun provideElementLayouter(): ElementLayouter
    /**
     * Unlike the provide methods, the inject methods return nothing and receive the object to be
     * filled in.
     */
    fun injectAdView(adView: WebViewHost)
    /**
     * The core configuration and the Moshi wrapper are exposed here so code holding only this
     * component can still reach them.
     */
    fun tapsellConfig(): TapsellConfig
    fun tapsellMoshi(): TapsellMoshi

    fun injectFullScreenAd(activity: FullScreenAdActivity)

    fun provideRewardedAdapter(): BillboardRewardedAdapter
    fun provideShowInfoStore(): OrderedMapHolder
    fun provideBannerSizeHolder(): BannerSizeHolder
    fun provideTriggerScheduler(): AdTriggerScheduler
    fun provideUnityCommunicator(): BillboardUnityCommunicator
    fun provideNativeAdapter(): NativeAdRegistry
    fun provideOnboardAdErrors(): OnboardAdErrors
    fun provideImpressionTracker(): BillboardImpressionTracker
    fun provideEventStore(): AdEventStore
    fun provideCallbackReportQueue(): CallbackReportQueue
    fun provideAdStateHolder(): AdStateHolder
    fun provideElementTracker(): ElementTracker
    fun provideStateMaps(): AdStateMaps
    fun provideAdStateRegistrar(): AdStateRegistrar

    fun injectCallbackCaller(task: CallbackCallerTask)
}
