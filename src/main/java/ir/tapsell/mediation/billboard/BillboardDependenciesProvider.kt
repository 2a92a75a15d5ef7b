/*
 * Lazily assembles and caches one BillboardDependencies. Each shared singleton is created on its
 * own provider the first time it is needed.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.ad.load.LoadedAdStore
import ir.tapsell.utils.common.di.Provider

internal object BillboardDependenciesProvider : Provider<BillboardDependencies> {
    override var instance: BillboardDependencies? = null

    fun get(): BillboardDependencies {
        // A cached instance is returned as is. Otherwise the new one is stored through also, so
        // later calls reuse it.
        return instance ?: BillboardDependencies(
            context = CoreComponentHolder.coreComponent.context(),
            adsHolder = LoadedAdStoreProvider.instance ?: run {
                LoadedAdStoreProvider.instance = LoadedAdStore(
                    BannerSizeHolderProvider.instance ?: run {
                        BannerSizeHolderProvider.instance = BannerSizeHolder(
                            AdStateNotifierProvider.instance ?: run {
                                AdStateNotifierProvider.instance = AdStateNotifier()
                                AdStateNotifierProvider.instance!!
                            })
                        BannerSizeHolderProvider.instance!!
                    }
                )
                LoadedAdStoreProvider.instance!!
            },
            onboardAdsHolder = OnboardAdsHolderProvider.instance ?: run {
                OnboardAdsHolderProvider.instance = OnboardAdsHolder()
                OnboardAdsHolderProvider.instance!!
            },
            stateNotifier = AdStateNotifierProvider.instance ?: run {
                AdStateNotifierProvider.instance = AdStateNotifier()
                AdStateNotifierProvider.instance!!
            }
        ).also { instance = it }
    }

}
