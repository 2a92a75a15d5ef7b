/*
 * Bundles the context, both ad stores and the state notifier that billboard code uses together.
 */
package ir.tapsell.mediation.billboard

import android.content.Context
import ir.tapsell.mediation.billboard.ad.load.LoadedAdStore

class BillboardDependencies(
    val context: Context,
    val adsHolder: LoadedAdStore,
    val onboardAdsHolder: OnboardAdsHolder,
    val stateNotifier: AdStateNotifier
)
