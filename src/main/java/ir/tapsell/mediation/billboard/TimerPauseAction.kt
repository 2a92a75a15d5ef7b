/*
 * Pauses one timer of the stateful scheduler by cancelling its runnable and storing its task with
 * the time left, computed as trigger time plus delay minus now: triggered at 1000 with delay 5000
 * and paused at 3000, it keeps 3000. An unknown timer id does nothing.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.ad.draw.timing.AdTriggerScheduler
import ir.tapsell.utils.common.now

class TimerPauseAction(
    private val triggerScheduler: AdTriggerScheduler,
    private val timerId: String,
) : () -> Unit {
    override fun invoke() {
        val scheduler = triggerScheduler.stateFullScheduler
        // move the running timer to the paused ones, keeping the time it still has left
        val running = scheduler.scheduledTasks.remove(timerId)
        if (running != null) {
            scheduler.executor.remove(running.runner)
        }
        if (running != null) {
            scheduler.pausedTasks.put(
                timerId,
                PausableTaskScheduler.PausedTask(running.todo, running.triggerTime.plus(running.delay).minus(now()))
            )
        }
    }
}
