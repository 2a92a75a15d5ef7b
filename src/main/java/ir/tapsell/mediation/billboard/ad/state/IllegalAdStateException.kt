package ir.tapsell.mediation.billboard.ad.state

/**
 * Thrown when an ad is asked for something its current state does not allow.
 */
class IllegalAdStateException(message: String) : IllegalStateException(message)
