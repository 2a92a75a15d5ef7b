package ir.tapsell.mediation.billboard

import ir.tapsell.utils.common.di.Provider

/**
 * Holds the banner adapter once the locator builds it.
 */
internal object BillboardBannerAdapterProvider : Provider<BillboardBannerAdapter> {
    override var instance: BillboardBannerAdapter? = null
}
