/*
 * Bridges player position callbacks to the ad state notifier, logging a trace line for each update
 * before relaying it.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.internal.log.Tlog
import ir.tapsell.mediation.billboard.utils.media.Player

class PlaybackProgressReference(private val element: VideoElement) :
    (Player.PlaybackPosition) -> Unit {
    /**
     * Every position update emits a ProgressInfo tagged with the element's adId into progressRelay.
     */
    override fun invoke(playbackPosition: Player.PlaybackPosition) {
        // Read on every call rather than captured at construction, so the element's current id and
        // notifier are used.
        val adId = element.adId
        val stateNotifier = element.stateNotifier
        Tlog.trace(
            "Billboard",
            "Show",
            "Triggering ad progress update"
        )
        stateNotifier.progressRelay.accept(
            ProgressInfo(
                adId,
                playbackPosition
            )
        )
    }
}
