/*
 * Lazily builds one ElementDependencies from the core component's context, two providers and a new
 * ElementClickHandlerHolder, then caches it in instance for later get calls.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.utils.common.di.Provider

internal object ElementDependenciesProvider : Provider<ElementDependencies> {
    override var instance: ElementDependencies? = null

    fun get(): ElementDependencies {
        // The !! makes get throw if the holder yields no click handler.
        return instance ?: ElementDependencies(
                CoreComponentHolder.coreComponent.context(),
                AdStateNotifierProvider.get(),
                ElementClickHandlerHolder().get()!!,
                OnboardAdsHolderProvider.get()
            ).also { instance = it }
    }
}
