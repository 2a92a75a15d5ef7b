/*
 * Holds one settable AdStateMaps instance, null until something assigns it.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.utils.common.di.Provider

object AdStateMapsProvider: Provider<AdStateMaps> {
    override var instance: AdStateMaps? = null
}
