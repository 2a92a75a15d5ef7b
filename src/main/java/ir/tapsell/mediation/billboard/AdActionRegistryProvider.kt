package ir.tapsell.mediation.billboard

import ir.tapsell.utils.common.di.Provider

internal object AdActionRegistryProvider : Provider<AdActionRegistry> {
    /**
     * Null until the locator builds the registry.
     */
    override var instance: AdActionRegistry? = null
}
