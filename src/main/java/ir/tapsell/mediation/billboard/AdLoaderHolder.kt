package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.ad.load.BannerSizeStore

/**
 * Pairs the network services with the banner size store.
 */
class AdLoaderHolder(
    val networkServices: NetworkServices,
    val adHolder: BannerSizeStore
)
