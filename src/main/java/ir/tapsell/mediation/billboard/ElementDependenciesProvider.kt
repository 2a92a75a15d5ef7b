package ir.tapsell.mediation.billboard

import ir.tapsell.utils.common.di.Provider

internal object ElementDependenciesProvider : Provider<ElementDependencies> {
    lateinit var instance: ElementDependencies

    /**
     * Built on first call from the core component's context and the other providers; later calls
     * reuse it.
     */
    fun get(): ElementDependencies {
        if (!::instance.isInitialized) {
            instance = ElementDependencies(
                CoreComponentHolder.coreComponent.context(),
                AdStateNotifierProvider.get(),
                ElementClickHandlerProvider.get(),
                OnboardAdsHolderProvider.get()
            )
        }
        return instance
    }
}
