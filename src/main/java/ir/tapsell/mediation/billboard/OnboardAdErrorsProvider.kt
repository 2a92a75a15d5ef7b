/*
 * Holds one shared OnboardAdErrors in a settable static field, null until something assigns it.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.utils.common.di.Provider

class OnboardAdErrorsProvider : Provider<OnboardAdErrors> {
    companion object {
        var instance: OnboardAdErrors? = null
    }
}
