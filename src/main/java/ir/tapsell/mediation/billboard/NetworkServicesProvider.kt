/*
 * Lazily builds one shared NetworkServices from the core component in CoreComponentHolder, so that
 * component must be set before the first call. Later calls return the same instance, even if the
 * core component has been replaced since.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.utils.common.di.Provider

class NetworkServicesProvider : Provider<NetworkServices> {
    companion object {
        var instance: NetworkServices? = null

        /**
         * Builds the services only once. If coreComponent is unset, reading it throws
         * UninitializedPropertyAccessException.
         */
        fun provideNetworkServices(): NetworkServices {
            if (instance == null) {
                val core = CoreComponentHolder.coreComponent
                val userInfoHolder = core.userInfoHolder()
                // Stores the BillboardAdMapper object in BillboardAdMapperProvider when that is
                // still empty.
                BillboardAdMapperProvider.instance =
                    BillboardAdMapperProvider.instance ?: BillboardAdMapper
                val adMapper = BillboardAdMapperProvider.instance!!
                val deviceInfoModelProvider = core.deviceInfoModelProvider()
                val config = core.tapsellConfig()
                val moshi = core.tapsellMoshi()
                val context = core.context()
                // Constructing it creates both service clients, so that setup runs only on the
                // first call.
                instance = NetworkServices(
                    userInfoHolder, adMapper,
                    deviceInfoModelProvider,
                    config,
                    moshi,
                    context
                )
            }
            return instance!!
        }
    }
}
