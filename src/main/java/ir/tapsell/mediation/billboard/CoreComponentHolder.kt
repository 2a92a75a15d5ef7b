package ir.tapsell.mediation.billboard

import ir.tapsell.di.CoreComponent

object CoreComponentHolder {
    /**
     * Must be set before any provider builds from it; buildComponent sets it.
     */
    lateinit var coreComponent: CoreComponent
}
