/*
 * Fills the dependency fields of the full-screen ad activity from shared providers.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.ad.FullScreenAdActivity
import ir.tapsell.utils.common.di.FieldsInjector

/**
 * Assigns the shared instances to the activity's fields, building any that does not exist yet.
 */
object FullScreenAdFieldsInjector : FieldsInjector<FullScreenAdActivity> {
    override fun inject(instance: FullScreenAdActivity) {
        instance.onboardAdsHolder = OnboardAdsHolderProvider.get()
        instance.stateNotifier = AdStateNotifierProvider.get()
        // The store and the registry are cached in their providers when first built, so every
        // later inject reuses the same objects; each is built around the notifier from
        // AdStateNotifierProvider.
        instance.backButtonClickNotifier = AdStateStoreProvider.instance
            ?: AdStateStore(AdStateNotifierProvider.get()).also { AdStateStoreProvider.instance = it }
        instance.orientationChangeNotifier = AdActionRegistryProvider.instance
            ?: AdActionRegistry(AdStateNotifierProvider.get()).also { AdActionRegistryProvider.instance = it }
    }
}
