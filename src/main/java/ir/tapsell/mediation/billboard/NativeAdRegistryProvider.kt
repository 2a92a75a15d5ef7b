package ir.tapsell.mediation.billboard

import ir.tapsell.utils.common.di.Provider

/**
 * Null until the locator builds the native adapter.
 */
class NativeAdRegistryProvider : Provider<NativeAdRegistry> {
    companion object {
        var instance: NativeAdRegistry? = null
    }
}
