/*
 * Lazily creates and caches one shared OrderedMapHolder; later get calls return the cached
 * instance.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.utils.common.di.Provider

internal object ShowInfoStoreProvider :
    Provider<OrderedMapHolder> {
    override var instance: OrderedMapHolder? = null

    fun get() = instance ?: OrderedMapHolder().also { instance = it }
}
