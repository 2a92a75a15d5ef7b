/*
 * Provider for the billboard interstitial adapter; its companion holds one nullable shared
 * instance.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.utils.common.di.Provider

internal class BillboardInterstitialAdapterProvider : Provider<BillboardInterstitialAdapter> {

    companion object {
        var instance: BillboardInterstitialAdapter? = null
    }
}
