package ir.tapsell.mediation.billboard

import ir.tapsell.utils.common.di.Provider

/**
 * Reading INSTANCE before it is assigned throws UninitializedPropertyAccessException.
 */
class BillboardProvider : Provider<NativeAdRegistry> {
    companion object {
        lateinit var INSTANCE: NativeAdRegistry
    }
}
