package ir.tapsell.mediation.billboard

import ir.tapsell.utils.common.di.Provider

internal object ImpressionTrackerProvider : Provider<BillboardImpressionTracker> {
    /**
     * Null until the locator builds the tracker.
     */
    override var instance: BillboardImpressionTracker? = null
}
