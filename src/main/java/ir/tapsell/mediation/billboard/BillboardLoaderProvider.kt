package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.ad.load.BannerSizeStore
import ir.tapsell.utils.common.di.Provider

object BillboardLoaderProvider : Provider<BannerSizeStore> {
    /**
     * Must be assigned before its first read; lateinit throws UninitializedPropertyAccessException
     * otherwise.
     */
    lateinit var loader: BannerSizeStore
}
