/*
 * Provider for AdStateStore whose companion holds one nullable shared instance.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.utils.common.di.Provider

internal class AdStateStoreProvider : Provider<AdStateStore> {

    companion object {
        var instance: AdStateStore? = null
    }
}
