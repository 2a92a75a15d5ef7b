/*
 * Resumes one paused timer of an AdTriggerScheduler. It takes the timer's entry out of pausedTasks
 * and schedules it again for the time it had left.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.ad.draw.timing.AdTriggerScheduler
import ir.tapsell.utils.common.now

class TimerRescheduleAction(
    val timing: AdTriggerScheduler,
    val timerId: String
) :
    (() -> Unit) {
    override fun invoke() {
        // Moves a paused timer back into the running schedule
        val scheduler = this.timing.stateFullScheduler
        val pausedTask = scheduler.pausedTasks.remove(timerId)
        // A missing id means the timer is not paused, and then nothing happens.
        if (pausedTask != null) {
            val delay = pausedTask.remainedTime
            val todo = pausedTask.todo
            // Any task already scheduled under the same id is cancelled on the executor first, so
            // the id is not left with two runners.
            val previous = scheduler.scheduledTasks.remove(timerId)
            if (previous != null) {
                scheduler.executor.remove(previous.runner)
            }
            val runner = scheduler.executor.schedule(delay, PostRemoveAction(scheduler, timerId))
            // The new entry records now() as its start and the remaining time as its delay.
            scheduler.scheduledTasks[timerId] = PausableTaskScheduler.ScheduledTask(todo, now(), delay, runner)
        }
    }
}
