package ir.tapsell.mediation.billboard

import ir.tapsell.utils.common.di.Provider

internal object AdStateNotifierProvider2 : Provider<AdDependencies> {
    lateinit var instance: AdDependencies

    /**
     * Built on first call from the other providers, then the same instance is returned every time.
     */
    fun get(): AdDependencies {
        if (!::instance.isInitialized) {
            instance = AdDependencies(
                BillboardLoaderProvider.get(),
                OnboardAdsHolderProvider.get(),
                AdStateNotifierProvider.get(),
                AdResolverProvider.get()
            )
        }

        return instance
    }

}
