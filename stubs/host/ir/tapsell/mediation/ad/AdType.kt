// Stand-in for the host mediation SDK: ad formats.
package ir.tapsell.mediation.ad

enum class AdType { REWARDED, INTERSTITIAL, APP_OPEN, BANNER, NATIVE, PRE_ROLL }
