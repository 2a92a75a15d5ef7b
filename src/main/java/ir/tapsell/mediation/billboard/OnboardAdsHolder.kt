/*
 * AdRegistry subtype that adds no members of its own.
 */
package ir.tapsell.mediation.billboard

class OnboardAdsHolder : AdRegistry()
