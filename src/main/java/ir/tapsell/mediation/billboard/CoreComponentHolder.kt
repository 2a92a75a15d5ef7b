package ir.tapsell.mediation.billboard

import ir.tapsell.di.CoreComponent

object CoreComponentHolder {
    /**
     * Must be set before NetworkServicesProvider builds its services, because that code
     * dereferences it with !!.
     */
    var coreComponent: CoreComponent? = null
}
