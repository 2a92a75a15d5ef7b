package ir.tapsell.mediation.billboard

/**
 * Uses AdRegistry behaviour unchanged.
 */
internal class OnboardAdsHolder : AdRegistry()
