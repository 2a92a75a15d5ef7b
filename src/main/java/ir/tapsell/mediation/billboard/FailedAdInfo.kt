/*
 * Pairs a failed ad's id with its failure message.
 */
package ir.tapsell.mediation.billboard

data class FailedAdInfo(
    val adId: String,
    val message: String
)
