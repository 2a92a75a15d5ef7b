/*
 * Registers a deferred action against a VideoElement's player according to a video-relative
 * trigger position. Invoking it only arms the action, which runs later when playback reaches that
 * point. Complete appends to the player's completion actions, and Start adds a timed trigger.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.utils.media.Player

class PlaybackTriggerAction(
    private val position: TriggerTime.VideoRelative.PlaybackPosition,
    private val video: VideoElement,
    private val action: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // Each branch looks up the player at invoke time. If getPlayer() returns null, nothing is
        // registered, so invoke must run after the player exists. Complete and Start are matched
        // by type, while Quarter, Half and ThreeQuarter are compared by equality.
        when (position) {
            is TriggerTime.VideoRelative.PlaybackPosition.Complete -> video.getPlayer()
                ?.let {
                    it.stateListener.completeActions.add(action)
                }
            TriggerTime.VideoRelative.PlaybackPosition.Quarter -> video.getPlayer()
                ?.let {
                    it.quarterEvent.wait(action)
                }
            TriggerTime.VideoRelative.PlaybackPosition.Half -> video.getPlayer()
                ?.let {
                    it.halfEvent.wait(action)
                }
            is TriggerTime.VideoRelative.PlaybackPosition.Start -> video.getPlayer()
                ?.let {
                    // Start fires the action once playback reaches position.delay.
                    Player.addTimedTrigger(
                        it.timedTriggers,
                        Player.TimedTrigger(
                            position.delay,
                            action
                        )
                    )
                }
            // Quarter, Half and ThreeQuarter wait on the matching player event.
            TriggerTime.VideoRelative.PlaybackPosition.ThreeQuarter -> video.getPlayer()
                ?.let {
                    it.threeQuarterEvent.wait(action)
                }
        }
    }


}
