package ir.tapsell.mediation.billboard

import ir.tapsell.utils.common.di.Provider

class NetworkServicesProvider : Provider<NetworkServices> {
    companion object {
        var instance: NetworkServices? = null

        /**
         * Builds the services only once. If coreComponent is unset, the !! throws
         * NullPointerException.
         */
        fun provideNetworkServices(): NetworkServices {
            if (instance == null) {
                val ck = CoreComponentHolder.coreComponent!!
                val uih = ck.userInfoHolder()
                // Reuses the shared BillboardAdMapper in AdStateHolderProvider and creates one
                // only when none exists.
                AdStateHolderProvider.instance =
                    AdStateHolderProvider.instance ?: BillboardAdMapper
                val arp = AdStateHolderProvider.instance!!
                val dimp = ck.deviceInfoModelProvider()
                val tsl = ck.tapsellConfig()
                val tsm = ck.tapsellMoshi()
                val ctx = ck.context()
                instance = NetworkServices(
                    uih, arp,
                    dimp,
                    tsl,
                    tsm,
                    ctx
                )
            }
            return instance!!
        }
    }
}
