/*
 * Holds a shared CallbackDispatcher that starts null and is never created here.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.ad.callback.CallbackDispatcher
import ir.tapsell.utils.common.di.Provider

object CallbackDispatcherProvider : Provider<CallbackDispatcher> {
    override var instance: CallbackDispatcher? = null
}
