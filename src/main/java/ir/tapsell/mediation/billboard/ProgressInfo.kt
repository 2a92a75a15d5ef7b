/*
 * Pairs an ad id with a player's playback position.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.utils.media.Player

data class ProgressInfo(
    val adId: String,
    val position: Player.PlaybackPosition
)
