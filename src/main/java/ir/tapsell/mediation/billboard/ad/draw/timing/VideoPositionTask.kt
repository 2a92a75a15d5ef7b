package ir.tapsell.mediation.billboard.ad.draw.timing

import ir.tapsell.utils.common.millis

/**
 * Runs when the video tagged triggerTime.videoTag reaches triggerTime.position: schedules todo
 * under the trigger's id, after the Complete delay or at once for the other positions (a Start
 * delay is a playback position, which the video already waited for).
 */
class VideoPositionTask(
    private val base: AdTriggerScheduler.TriggerBase,
    private val scheduler: AdTriggerScheduler,
    private val triggerTime: TriggerTime.VideoRelative,
    private val todo: Runnable,
    private val adId: String
) : () -> Unit {
    override fun invoke() {
        val delay = (triggerTime.position as? TriggerTime.VideoRelative.PlaybackPosition.Complete)?.delay ?: millis(0)
        scheduler.scheduleDelayed(triggerTime.id, base, adId, delay, todo)
    }
}
