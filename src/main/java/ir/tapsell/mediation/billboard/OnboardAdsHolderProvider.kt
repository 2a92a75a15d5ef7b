package ir.tapsell.mediation.billboard

import ir.tapsell.utils.common.di.Provider

/**
 * Single shared OnboardAdsHolder; it stays null until something assigns it.
 */
object OnboardAdsHolderProvider: Provider<OnboardAdsHolder> {
    override var instance: OnboardAdsHolder? = null

    fun get() = instance ?: OnboardAdsHolder().also { instance = it }
}
