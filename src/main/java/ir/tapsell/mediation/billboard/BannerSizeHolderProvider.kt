/*
 * Lazily builds the shared BannerSizeHolder with AdStateNotifierProvider's notifier, then returns
 * that stored instance on later get() calls.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.utils.common.di.Provider

internal object BannerSizeHolderProvider: Provider<BannerSizeHolder> {

        override var instance: BannerSizeHolder? = null

        fun get(): BannerSizeHolder {
            return instance ?: BannerSizeHolder(AdStateNotifierProvider.get()).also { instance = it }
        }

}
