package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.ad.load.BannerSizeStore
import ir.tapsell.utils.common.di.Provider

object BillboardLoaderProvider : Provider<BannerSizeStore> {
    /**
     * Null until assigned or first built by get().
     */
    override var instance: BannerSizeStore? = null

    fun get() = instance ?: BannerSizeStore(BannerSizeHolderProvider.get()).also { instance = it }
}
