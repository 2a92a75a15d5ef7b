/*
 * Holds one shared ElementTracker in a mutable field that starts null.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.utils.common.di.Provider

internal object ElementTrackerProvider :
    Provider<ElementTracker> {
    override var instance: ElementTracker? = null
}
