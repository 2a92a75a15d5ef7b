/*
 * Forwards a player's progress position to the elements on an onboard ad's current page.
 */
package ir.tapsell.mediation.billboard

class ProgressUpdateHandler(private val controller: OnboardAdErrors) : (ProgressInfo) -> Unit {
    override fun invoke(progressInfo: ProgressInfo) {
        controller.onboardAdsHolder[progressInfo.adId]
            ?.let { ad ->
                val position = progressInfo.position
                // Pause layout elements get no update. With no current page nothing happens, and
                // an unknown ad id throws.
                ad.currentPage()?.apply {
                    elements.forEach { it.onPlayerProgress(position) }
                } ?: Unit
            } ?: throw OnboardAdErrors.createNoOnboardAdException(controller, "ProgressUpdate")
    }
}
