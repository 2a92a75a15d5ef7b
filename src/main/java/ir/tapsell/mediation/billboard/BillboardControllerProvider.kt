package ir.tapsell.mediation.billboard

import ir.tapsell.utils.common.di.Provider

internal object BillboardControllerProvider : Provider<AdActionRegistry> {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var instance: AdActionRegistry
}
