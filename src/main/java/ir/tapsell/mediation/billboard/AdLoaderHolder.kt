package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.ad.load.LoadedAdStore

/**
 * Pairs the network services with the loaded ad store.
 */
class AdLoaderHolder(
    val networkServices: NetworkServices,
    val adHolder: LoadedAdStore
)
