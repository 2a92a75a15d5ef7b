/*
 * Builds one AdEventStore from the core component's services on the first get call and caches it
 * in instance. Later calls return that same store. Its AdStateNotifier and OnboardAdsHolder come
 * from their own providers; a missing one is created and stored back there, so other users share
 * the same object.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.ad.event.AdEventStore
import ir.tapsell.mediation.time.DeviceTimeProvider_Provider
import ir.tapsell.utils.common.di.Provider

internal object AdEventStoreProvider: Provider<AdEventStore> {

        override var instance: AdEventStore? = null

        fun get(): AdEventStore {
            return instance ?: AdEventStore(
                CoreComponentHolder.coreComponent.taskScheduler(),
                NetworkServicesProvider.provideNetworkServices(),
                CoreComponentHolder.coreComponent.tapsellConfig(),
                AdStateNotifierProvider.instance
                    ?: AdStateNotifier().also { AdStateNotifierProvider.instance = it },
                OnboardAdsHolderProvider.instance
                    ?: OnboardAdsHolder().also { OnboardAdsHolderProvider.instance = it },
                DeviceTimeProvider_Provider.get(),
                CoreComponentHolder.coreComponent.tapsellMoshi(),
                CoreComponentHolder.coreComponent.tapsellStorage(),
            ).also {
                // Because the store is cached here, the constructor above runs only while instance
                // is still null.
                instance = it
            }
        }

}
