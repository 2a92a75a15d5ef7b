/*
 * Lazily builds one AdDependencies from four other providers and caches it in instance, so later
 * get calls return that same object.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.utils.common.di.Provider

internal object AdDependenciesProvider : Provider<AdDependencies> {
    override var instance: AdDependencies? = null

    fun get(): AdDependencies {
        return instance ?: AdDependencies(
                LoadedAdStoreProvider.get(),
                OnboardAdsHolderProvider.get(),
                AdStateNotifierProvider.get(),
                ShowInfoStoreProvider.get()
            ).also { instance = it }
    }

}
