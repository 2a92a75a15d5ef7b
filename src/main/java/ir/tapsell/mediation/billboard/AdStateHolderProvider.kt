/*
 * Keeps one shared AdStateHolder in a mutable companion field that starts null.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.utils.common.di.Provider

class AdStateHolderProvider : Provider<AdStateHolder> {
    companion object {
        var instance: AdStateHolder? = null
    }
}
