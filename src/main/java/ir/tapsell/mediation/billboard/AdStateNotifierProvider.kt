/*
 * Lazily creates and caches one shared AdStateNotifier; later get calls return the cached
 * instance.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.utils.common.di.Provider

internal object AdStateNotifierProvider :
    Provider<AdStateNotifier> {
    override var instance: AdStateNotifier? = null

    fun get() = instance ?: AdStateNotifier().also { instance = it }
}
