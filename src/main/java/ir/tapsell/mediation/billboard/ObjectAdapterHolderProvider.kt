package ir.tapsell.mediation.billboard

import ir.tapsell.utils.common.di.Provider

/**
 * The one ObjectAdapterHolder that every WebViewHost shares; null until the locator builds it.
 */
internal object ObjectAdapterHolderProvider : Provider<ObjectAdapterHolder> {
    override var instance: ObjectAdapterHolder? = null
}
