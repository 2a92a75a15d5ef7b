package ir.tapsell.mediation.billboard

import ir.tapsell.utils.common.di.Provider

class ElementLayouterProvider : Provider<ElementLayouter> {
    companion object {
        /**
         * This stays null until provideElementLayouter or provideElementViewHolder first builds the
         * ElementLayouter.
         */
        @JvmField
        var instance: ElementLayouter? = null
    }
}
