package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.utils.media.Player

class PlaybackTriggerAction(
    private val position: TriggerTime.VideoRelative.PlaybackPosition,
    private val handler: VideoElement,
    private val action: () -> Unit
) : () -> Unit {
    /**
     * Each case only registers the action; if getPlayer returns null, nothing is registered and
     * the action never runs.
     */
    override fun invoke() {
        when (position) {
            is TriggerTime.VideoRelative.PlaybackPosition.Complete -> handler.getPlayer()
                ?.let {
                    // Complete actions are appended to the player's completeActions list.
                    it.stateListener.completeActions.add(action)
                }
            TriggerTime.VideoRelative.PlaybackPosition.Quarter -> handler.getPlayer()
                ?.let {
                    it.quarterEvent.wait(action)
                }
            TriggerTime.VideoRelative.PlaybackPosition.Half -> handler.getPlayer()
                ?.let {
                    it.halfEvent.wait(action)
                }
            is TriggerTime.VideoRelative.PlaybackPosition.Start -> handler.getPlayer()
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
            TriggerTime.VideoRelative.PlaybackPosition.ThreeQuarter -> handler.getPlayer()
                ?.let {
                    it.threeQuarterEvent.wait(action)
                }
        }
    }


}
