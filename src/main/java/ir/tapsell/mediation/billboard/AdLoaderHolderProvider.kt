/*
 * Holds one settable AdLoaderHolder instance, null until something assigns it.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.utils.common.di.Provider

object AdLoaderHolderProvider: Provider<AdLoaderHolder> {
    override var instance: AdLoaderHolder? = null
}
