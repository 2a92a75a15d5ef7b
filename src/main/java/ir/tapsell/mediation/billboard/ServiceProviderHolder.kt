package ir.tapsell.mediation.billboard

import ir.tapsell.utils.common.di.Provider

/**
 * Stored in the companion, so all instances share one adapter, which is null until published.
 */
internal class ServiceProviderHolder : Provider<BillboardRewardedAdapter> {
    fun <T : BillboardRewardedAdapter> publish(value: T) {
        service = value
    }

    fun get(): BillboardRewardedAdapter? = service

    companion object {
        var service: BillboardRewardedAdapter? = null

    }
}
