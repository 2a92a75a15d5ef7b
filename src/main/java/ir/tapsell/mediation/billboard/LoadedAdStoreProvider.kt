package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.ad.load.LoadedAdStore
import ir.tapsell.utils.common.di.Provider

object LoadedAdStoreProvider : Provider<LoadedAdStore> {
    /**
     * Null until assigned or first built by get().
     */
    override var instance: LoadedAdStore? = null

    fun get() = instance ?: LoadedAdStore(BannerSizeHolderProvider.get()).also { instance = it }
}
