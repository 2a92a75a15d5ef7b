package ir.tapsell.mediation.billboard

import ir.tapsell.utils.common.di.Provider

internal object ElementViewHolderProvider : Provider<ElementViewHolder> {
    /**
     * There is no lazy getter here; the locator builds it on first use.
     */
    override var instance: ElementViewHolder? = null
}
