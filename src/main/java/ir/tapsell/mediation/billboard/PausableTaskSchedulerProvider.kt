/*
 * Holds one shared PausableTaskScheduler in a mutable field that starts null.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.utils.common.di.Provider

internal object PausableTaskSchedulerProvider :
    Provider<PausableTaskScheduler> {
    override var instance: PausableTaskScheduler? = null
}
