package ir.tapsell.mediation.billboard

import ir.tapsell.utils.common.di.Provider

/**
 * Builds the one AdRequestDispatcher the adapters share. It loads into the LoadedAdStore of
 * LoadedAdStoreProvider, the store the adapters show from.
 */
internal object AdRequestDispatcherProvider : Provider<AdRequestDispatcher> {
    override var instance: AdRequestDispatcher? = null

    fun provide(): AdRequestDispatcher = instance ?: AdRequestDispatcher(
        AdLoaderHolderProvider.instance ?: AdLoaderHolder(
            NetworkServicesProvider.provideNetworkServices(),
            LoadedAdStoreProvider.get()
        ).also { AdLoaderHolderProvider.instance = it }
    ).also { instance = it }
}
