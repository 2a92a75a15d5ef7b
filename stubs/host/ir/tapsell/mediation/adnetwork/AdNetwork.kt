// Stand-in for the host mediation SDK: ad network names and per-show options.
package ir.tapsell.mediation.adnetwork

object AdNetwork {
    enum class Name { Tapsell }
}

sealed class AdOptions {
    class Interstitial : AdOptions()
    class Rewarded : AdOptions()
    class Banner : AdOptions()
    class Native : AdOptions()
}
