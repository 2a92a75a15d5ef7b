package ir.tapsell.mediation.billboard

import ir.tapsell.utils.common.di.Provider

class BillboardViewProvider : Provider<ElementLayouter> {
    companion object {
        /**
         * This stays null until provideDrawer or provideSessionStore first builds the
         * ElementLayouter.
         */
        @JvmField
        var instance: ElementLayouter? = null
    }
}
