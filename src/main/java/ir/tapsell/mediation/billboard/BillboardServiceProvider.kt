package ir.tapsell.mediation.billboard

import ir.tapsell.utils.common.di.Provider

class BillboardServiceProvider : Provider<CallbackReportQueue> {

    companion object {
        /**
         * Must be assigned before first read, or access throws
         * UninitializedPropertyAccessException.
         */
        internal lateinit var instance: CallbackReportQueue
    }

}
