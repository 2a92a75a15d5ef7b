/*
 * Moves an onboard ad, found by id, to its next page. The ad must be ACTIVE. When every page has
 * been shown, the handler triggers a dismiss. Otherwise it destroys the current page's elements
 * and draws, times and schedules the next page. pageIndex is the index of the next page to draw
 * and is incremented as that page is taken.
 */
package ir.tapsell.mediation.billboard

import android.view.View
import ir.tapsell.internal.log.Tlog
import ir.tapsell.mediation.billboard.ad.state.IllegalAdStateException

internal class NextPageDrawHandler(
    private val billboard: OnboardAdErrors,
) : (String) -> Unit {
    override fun invoke(adId: String) {
        // An unknown id throws with "PageDismiss" as the context.
        val onboardAd = billboard.onboardAdsHolder.adViews[adId]
            ?: throw OnboardAdErrors.createNoOnboardAdException(billboard, "PageDismiss")
        if (onboardAd.state != AdState.ACTIVE) {
            throw IllegalAdStateException("Received next page draw call for a ${onboardAd.state} ad")
        }
        // Example: with 3 pages and pageIndex 3, every page has been drawn. The ad's content id
        // goes to the closure relay and onDrawFailed runs instead of a draw.
        if (onboardAd.ad.pages.size == onboardAd.pageIndex) {
            Tlog.trace("Billboard", "Show", "Triggering ad dismiss")
            onboardAd.stateNotifier.closureRelay.accept(onboardAd.ad.contentId)
            onboardAd.onDrawFailed()
        } else {
            // Tears down the page being left. Elements already destroyed are only logged, so a
            // repeat call never releases them twice.
            onboardAd.currentPage()?.let { page ->
                page.elements.forEach { ad ->
                    if (ad.lifecycleState != BillboardElement.LifecycleState.DESTROYED) {
                        ad.release()
                        ad.changeLifecycleState(BillboardElement.LifecycleState.DESTROYED)
                        ad.view?.visibility = View.GONE
                        ad.view = null
                    } else {
                        ad.logInvalidState("Destroy")
                    }
                }
                page.pauseLayout?.elements?.forEach { ad ->
                    if (ad.lifecycleState != BillboardElement.LifecycleState.DESTROYED) {
                        ad.release()
                        ad.changeLifecycleState(BillboardElement.LifecycleState.DESTROYED)
                        ad.view?.visibility = View.GONE
                        ad.view = null
                    } else {
                        ad.logInvalidState("Destroy")
                    }
                }
                // The page's layout reference is cleared after both element lists are destroyed.
                page.elementViewHolder.layout = null
            }
            // The takeIf guard gives null when pageIndex is past the last page. With 3 pages and
            // pageIndex 1, pages[1] is drawn and pageIndex becomes 2.
            val nextPage = onboardAd.pageIndex.takeIf { it < onboardAd.ad.pages.size }?.let { index ->
                onboardAd.pageIndex++
                onboardAd.ad.pages[index]
            }
            // The background colour, element attachment and layout timings all need rootLayout.
            // When it is null, only completion and dismiss scheduling still run.
            nextPage?.let {
                onboardAd.rootLayout?.setBackgroundColor(it.backgroundColor)
                it.elementLayouter.attachElements(onboardAd.rootLayout, it.elements)
                onboardAd.rootLayout?.let(it::scheduleLayoutTimings)
                it.scheduleComplete()
                it.scheduleDismiss()
            }
            // The ad stays ACTIVE after the switch, so the next call passes the state check.
            onboardAd.state = AdState.ACTIVE
        }
    }
}
