package ir.tapsell.mediation.billboard

import ir.tapsell.utils.common.di.Provider

internal object ElementViewHolderProvider : Provider<ElementViewHolder> {
    /**
     * There is no lazy getter here, so instance must be assigned before any read.
     */
    lateinit var instance: ElementViewHolder
}
