/*
 * Declares the dependencies the mediation module exposes, each as a no-argument accessor, on top
 * of whatever TapsellModuleComponent already declares. It groups platform access (context plus
 * device, application and id helpers), core services (config, storage, lifecycles, clock, task
 * scheduler, Sentry) and the mediation-side couriers, providers and holders. MediatorComponent
 * extends it with Unity-facing accessors, so code holding either type can reach every accessor
 * listed here.
 */
package ir.tapsell.mediation.di

import android.content.Context
import ir.tapsell.clock.TapsellClock
import ir.tapsell.internal.CoreLifecycle
import ir.tapsell.internal.TapsellConfig
import ir.tapsell.internal.TapsellStorage
import ir.tapsell.internal.init.TapsellModuleComponent
import ir.tapsell.internal.task.TaskScheduler
import ir.tapsell.mediation.AdNetworkConfigProvider
import ir.tapsell.mediation.AdStateHolder
import ir.tapsell.mediation.AdapterProvider
import ir.tapsell.mediation.AppManifest
import ir.tapsell.mediation.MediatorLifecycle
import ir.tapsell.mediation.ProxyManager
import ir.tapsell.mediation.RemoveEntryAction
import ir.tapsell.mediation.RequestCourier
import ir.tapsell.mediation.SentryDataProvider
import ir.tapsell.mediation.ShowCourier
import ir.tapsell.mediation.UserConsentCourier
import ir.tapsell.mediation.WaterfallProvider
import ir.tapsell.mediation.adnetwork.adapter.MediationInfoAdapter
import ir.tapsell.mediation.report.ReportManager
import ir.tapsell.moshi.TapsellMoshi
import ir.tapsell.sentry.Sentry
import ir.tapsell.user.UserInfoHolder
import ir.tapsell.utils.ApplicationInfoHelper
import ir.tapsell.utils.DeviceIdHelper
import ir.tapsell.utils.DeviceInfoHelper

interface CommonMediatorComponent : TapsellModuleComponent {
    fun context(): Context
    fun deviceInfoHelper(): DeviceInfoHelper
    fun applicationInfoHelper(): ApplicationInfoHelper
    fun deviceIdHelper(): DeviceIdHelper
    fun tapsellMoshi(): TapsellMoshi
    fun tapsellConfig(): TapsellConfig
    fun tapsellStorage(): TapsellStorage
    fun coreLifecycle(): CoreLifecycle
    fun mediatorLifecycle(): MediatorLifecycle
    /**
     * Requests, shows and user consent each get their own courier accessor.
     */
    fun requestCourier(): RequestCourier
    fun showCourier(): ShowCourier
    fun userConsentCourier(): UserConsentCourier
    fun adStateHolder(): AdStateHolder
    fun adNetworkConfigProvider(): AdNetworkConfigProvider
    fun reportManager(): ReportManager
    fun appManifest(): AppManifest
    fun adapterProvider(): AdapterProvider
    fun mediationInfoAdapter(): MediationInfoAdapter
    fun userInfoHolder(): UserInfoHolder
    /**
     * Returned as a RemoveEntryAction, so callers receive that type under this accessor name.
     */
    fun initializationNotifier(): RemoveEntryAction
    fun proxyManager(): ProxyManager
    fun clock(): TapsellClock
    fun taskScheduler(): TaskScheduler
    /**
     * Sentry itself and the provider of data for it are exposed separately.
     */
    fun sentry(): Sentry
    fun sentryDataProvider(): SentryDataProvider
    fun waterfallProvider(): WaterfallProvider
}
