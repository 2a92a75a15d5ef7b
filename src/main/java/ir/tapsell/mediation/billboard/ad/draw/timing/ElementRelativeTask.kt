package ir.tapsell.mediation.billboard.ad.draw.timing

/**
 * Runs when the element tagged triggerTime.elementTag reaches the trigger's state (appears,
 * disappears or is clicked; the disappear and click triggers use it too): schedules todo after
 * triggerTime.delay under the trigger's id.
 */
class ElementRelativeTask(
    private val base: AdTriggerScheduler.TriggerBase,
    private val scheduler: AdTriggerScheduler,
    private val triggerTime: TriggerTime.ElementRelative,
    private val todo: Runnable,
    private val adId: String
) : () -> Unit {
    override fun invoke() {
        scheduler.scheduleDelayed(triggerTime.id, base, adId, triggerTime.delay, todo)
    }
}
