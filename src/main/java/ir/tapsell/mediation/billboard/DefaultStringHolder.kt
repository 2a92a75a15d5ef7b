package ir.tapsell.mediation.billboard

object DefaultStringHolder {
    /**
     * The adapter key; initialize stores it before any ad is requested, and requests send it as
     * the app id.
     */
    lateinit var appId: String
}
