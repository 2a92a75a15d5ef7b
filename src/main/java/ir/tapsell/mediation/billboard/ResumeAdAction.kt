/*
 * Resumes a paused onboard billboard ad. It runs the current page's resume callbacks, then resumes
 * the paused elements of the page and of its pause layout, and marks the ad ACTIVE.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.internal.log.Tlog

internal class ResumeAdAction(
    private val owner: OnboardAdErrors,
) : (BillboardAdId) -> Unit {

    override fun invoke(id: BillboardAdId) {
        // An unknown id throws, whereas a known ad in any state other than PAUSED only logs
        // and returns.
        val onboardAd = owner.onboardAdsHolder.adViews[id] ?: throw OnboardAdErrors.createNoOnboardAdException(owner, "Resume")

        if (onboardAd.state != AdState.PAUSED) {
            onboardAd.logInvalidState("Resume")
            return
        }

        // With no current page the page work is skipped, but the ad still becomes ACTIVE.
        onboardAd.currentPage()?.let { triggerPageResume(it) }
        onboardAd.state = AdState.ACTIVE
    }

    private fun triggerPageResume(page: BillboardAdContent.AdPage) {
        Tlog.trace("Billboard", "Show", "Triggering page resume")
        // Only callbacks registered under this page's ad id run; with none registered, element
        // resuming still happens.
        page.notifier.pageResumeCallbacks[page.adId]?.forEach { it() }
        resumeElements(page.elements)
        page.pauseLayout?.elements?.let {
            resumeElements(it)
        }
    }

    /**
     * Only PAUSED elements are resumed and set ACTIVE; ONSCREEN_PAUSED ones are left unchanged,
     * and any other state is logged as invalid.
     */
    private fun resumeElements(elements: List<BillboardElement>) {
        elements.forEach { e ->
            e.lifecycleState.let { lifecycle ->
                when (lifecycle) {
                    BillboardElement.LifecycleState.PAUSED -> {
                        e.resume()
                        e.changeLifecycleState(BillboardElement.LifecycleState.ACTIVE)
                    }
                    BillboardElement.LifecycleState.ONSCREEN_PAUSED -> Unit
                    else -> e.logInvalidState("Resume")
                }
            }
        }
    }
}
