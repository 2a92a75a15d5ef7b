package ir.tapsell.mediation.billboard

import adserver.AdServer
import example.ExampleHost
import ir.tapsell.internal.TapsellInternals
import ir.tapsell.mediation.adnetwork.adapter.AdapterRegistry
import ir.tapsell.mediation.unity.UnityGateway_Provider
import ir.tapsell.utils.common.di.Provider
import org.robolectric.RuntimeEnvironment
import java.io.File

/**
 * Starts the library the way the host does, on fresh shared instances, as a new process would:
 * the providers are process-wide and outlive one test.
 */
object TestHost {
    const val INVENTORY = "stubs/adserver/inventory.json"

    fun start(server: AdServer, settings: Map<String, String> = emptyMap()): AdapterRegistry {
        reset()
        return ExampleHost.start(
            RuntimeEnvironment.getApplication(), ExampleHost.settings(server.baseUrl) + settings
        )
    }

    /** An inventory file holding [ads], each given as (type, zone, ad JSON). */
    fun inventory(vararg ads: Triple<String, String, String>): String =
        File.createTempFile("inventory", ".json").apply {
            deleteOnExit()
            writeText(ads.joinToString(",", "{\"ads\": [", "]}") { (type, zone, ad) ->
                "{\"type\": \"$type\", \"zone\": \"$zone\", \"ad\": $ad}"
            })
        }.path

    private fun reset() {
        // Tasks left from an earlier test find no component, instead of rebuilding the shared
        // instances from the earlier core component before the new one is stored.
        TapsellInternals.removeComponent(BillboardComponent::class.java)
        listOf<Provider<*>>(
            PausableTaskSchedulerProvider, AdEventStoreProvider, AdLoaderHolderProvider, AdRequestDispatcherProvider,
            ShowInfoStoreProvider, BannerSizeHolderProvider, BillboardAdMapperProvider, AdStateMapsProvider,
            AdStateNotifierProvider, AdDependenciesProvider, AdStateRegistrarProvider,
            BillboardBannerAdapterProvider, ImpressionTrackerProvider,
            AdActionRegistryProvider, BillboardDependenciesProvider, LoadedAdStoreProvider,
            BillboardUnityCommunicatorProvider, CallbackDispatcherProvider, ElementDependenciesProvider,
            ElementTrackerProvider, ElementViewHolderProvider, ObjectAdapterHolderProvider,
            OnboardAdsHolderProvider,
        ).forEach { it.instance = null }
        AdStateStoreProvider.instance = null
        AdTriggerSchedulerProvider.instance = null
        NativeAdRegistryProvider.instance = null
        BillboardInterstitialAdapterProvider.instance = null
        CallbackReportQueueProvider.instance = null
        ElementLayouterProvider.instance = null
        NetworkServicesProvider.instance = null
        AdStateHolderProvider.instance = null
        OnboardAdErrorsProvider.instance = null
        RewardedAdapterHolder.adapter = null
        ElementClickHandlerHolder.clickHandler = null
        ImageDownloads.activeUrls.clear()
        UnityGateway_Provider.get().messages.clear()
    }
}
