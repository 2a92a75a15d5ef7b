package ir.tapsell.mediation.billboard

/**
 * Id of a loaded billboard ad, as the ad server gives it.
 */
typealias BillboardAdId = String

/**
 * Id of the host's mediation request that a billboard ad fills.
 */
typealias MediationAdId = String
