package ir.tapsell.mediation.billboard

import ir.tapsell.utils.common.di.Provider

internal object BillboardControllerHolderProvider : Provider<BillboardImpressionTracker> {
    /**
     * This must be assigned before the first read, because lateinit throws otherwise.
     */
    lateinit var instance: BillboardImpressionTracker
}
