package ir.tapsell.mediation.billboard

import ir.tapsell.utils.common.di.Provider

internal object AdStateForwarderProvider: Provider<AdStateForwarder> {

        override var instance: AdStateForwarder? = null

        fun get(): AdStateForwarder {
            // Created on the first get and reused after that.
            return instance ?: AdStateForwarder(AdStateNotifierProvider.get()).also { instance = it }
        }

}
