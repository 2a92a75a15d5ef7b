/*
 * Turns an ad-closure signal into a Closure event, queued on the CPU executor, for ads that have
 * an onboard view.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.internal.cpuExecutor
import ir.tapsell.mediation.billboard.ad.event.AddEventTask
import ir.tapsell.mediation.billboard.ad.event.AdEventStore
import ir.tapsell.mediation.billboard.ad.event.Event

class ClosureEventDispatcher(private val eventManager: AdEventStore) : (String) -> Unit {
    override fun invoke(adId: String) {
        val adView = eventManager.onboardAdsHolder.adViews[adId]
        // Ads with no recorded view produce no event.
        adView?.let {
            // The event records the completed flag of each page. For example, three pages with
            // only the first two completed give [true, true, false].
            cpuExecutor(
                AddEventTask(
                    eventManager, Event.Closure(
                        adId,
                        it.ad.pages.map { it.completed })
                )
            )
        }
    }
}
