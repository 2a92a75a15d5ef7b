/*
 * Holds one BillboardRewardedAdapter in a companion field shared by all holder instances; get
 * returns null until publish is called.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.utils.common.di.Provider

internal class RewardedAdapterHolder : Provider<BillboardRewardedAdapter> {
    fun <T : BillboardRewardedAdapter> publish(value: T) {
        adapter = value
    }

    fun get(): BillboardRewardedAdapter? = adapter

    companion object {
        var adapter: BillboardRewardedAdapter? = null

    }
}
