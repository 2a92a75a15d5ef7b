/*
 * Adapts a player error callback by forwarding each PlaybackException to the VideoElement's
 * onPlaybackError.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.utils.media.Player

class PlaybackErrorHandler(private val element: VideoElement) :
    (Player.PlaybackException) -> Unit {
    override fun invoke(exception: Player.PlaybackException) {
        element.onPlaybackError(exception)
    }

}
