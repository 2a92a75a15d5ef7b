package ir.tapsell.mediation.billboard

/**
 * Toggles mute on every element on the current page and its pause layout, and throws when no
 * onboard ad has this id.
 */
internal class MuteToggleHandler(private val controller: OnboardAdErrors) : (String) -> Unit {
    override fun invoke(id: String) {
        controller.onboardAdsHolder[id]
            ?.let { ad ->
                ad.currentPage()?.apply {
                    elements.forEach { it.toggleMute() }
                    pauseLayout?.elements?.forEach { it.toggleMute() }
                }
                // Returning Unit means a missing page is not treated as a missing ad; only a
                // missing ad throws.
                Unit
            }
            ?: throw OnboardAdErrors.createNoOnboardAdException(controller, "MuteToggle")
    }
}
