package ir.tapsell.mediation.billboard

import ir.tapsell.utils.common.di.Provider

class CallbackReportQueueProvider : Provider<CallbackReportQueue> {

    companion object {
        /**
         * Null until the first injection or the locator builds the queue.
         */
        internal var instance: CallbackReportQueue? = null
    }

}
