/*
 * Holds one settable AdStateRegistrar instance, null until something assigns it.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.utils.common.di.Provider

object AdStateRegistrarProvider: Provider<AdStateRegistrar> {
    override var instance: AdStateRegistrar? = null
}
