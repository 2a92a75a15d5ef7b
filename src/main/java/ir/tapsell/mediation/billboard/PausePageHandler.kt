/*
 * Pauses an onboard ad, found by id, together with its current page. The handler runs the page's
 * pause callbacks, pauses each ACTIVE element of the page and of its pause layout, and marks the
 * ad PAUSED. Only an ACTIVE ad is paused; any other ad state is only logged.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.internal.log.Tlog

internal class PausePageHandler(
    private val billboard: OnboardAdErrors,
) : (String) -> Unit {
    override fun invoke(adId: String) {
        // An unknown id throws with "Pause" as the context.
        val onboardAd = billboard.onboardAdsHolder.adViews[adId]
            ?: throw OnboardAdErrors.createNoOnboardAdException(billboard, "Pause")

        if (onboardAd.state == AdState.ACTIVE) {
            onboardAd.currentPage()?.let { page ->
                Tlog.trace("Billboard", "Show", "Triggering page pause")
                // Callbacks are keyed by the page's ad id; when that key has no entry, no callback
                // runs.
                page.notifier.pagePauseCallbacks[page.adId]?.forEach { it() }
                page.elements.forEach { ad ->
                    when (ad.lifecycleState) {
                        // Only ACTIVE elements move to PAUSED. ONSCREEN_PAUSED elements are left
                        // as they are, and any other state, such as PAUSED or DESTROYED, is only
                        // logged.
                        BillboardElement.LifecycleState.ACTIVE -> {
                            ad.pause()
                            ad.changeLifecycleState(BillboardElement.LifecycleState.PAUSED)
                        }
                        BillboardElement.LifecycleState.ONSCREEN_PAUSED -> {
                            // ignore, already paused
                        }
                        else -> {
                            ad.logInvalidState("Pause")
                        }
                    }
                }
                page.pauseLayout?.elements?.forEach { ad ->
                    when (ad.lifecycleState) {
                        BillboardElement.LifecycleState.ACTIVE -> {
                            ad.pause()
                            ad.changeLifecycleState(BillboardElement.LifecycleState.PAUSED)
                        }
                        BillboardElement.LifecycleState.ONSCREEN_PAUSED -> {
                        }
                        else -> {
                            ad.logInvalidState("Pause")
                        }
                    }
                }
            }
            // The ad becomes PAUSED even when currentPage() returns null.
            onboardAd.state = AdState.PAUSED
        } else {
            onboardAd.logInvalidState("Pause")
        }
    }
}
