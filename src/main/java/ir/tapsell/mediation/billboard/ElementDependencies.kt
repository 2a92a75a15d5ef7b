/*
 * Bundles a context, state notifier, click handler and onboard ads holder into one object with
 * read-only fields.
 */
package ir.tapsell.mediation.billboard

import android.content.Context
import ir.tapsell.mediation.billboard.ad.element.ElementClickHandler

class ElementDependencies(
    val context: Context,
    val stateNotifier: AdStateNotifier,
    val clickHandler: ElementClickHandler,
    val onboardAdsHolder: OnboardAdsHolder
)
