package ir.tapsell.mediation.billboard

object DefaultStringHolder {
    /**
     * Starts null; this object never sets it.
     */
    var cachedValue: String? = null
}
