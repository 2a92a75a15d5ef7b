/*
 * Works on the PausableTaskScheduler reached through the AdTriggerScheduler, and uses its
 * pausedTasks, scheduledTasks and executor together, all keyed by task id.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.ad.draw.timing.AdTriggerScheduler
import ir.tapsell.utils.common.now

// Moves a paused task back into the scheduler with the time it had left.
class RescheduleTask(
    private val timing: AdTriggerScheduler,
    private val taskId: String
) : () -> Unit {
    override fun invoke() {
        val scheduler = timing.stateFullScheduler
        // If no paused task has this id, nothing happens, so a resume with no pause before it, or
        // a second resume, is ignored.
        scheduler.pausedTasks.remove(taskId)?.also { pausedTask ->
            val remainedTime = pausedTask.remainedTime
            val action = pausedTask.todo
            // Any runner still scheduled under this id is cancelled first, so the old and new
            // runners cannot both fire.
            scheduler.scheduledTasks.remove(taskId)?.also { prevScheduledTask ->
                scheduler.executor.remove(prevScheduledTask.runner)
            }
            val runner = scheduler.executor.schedule(
                remainedTime,
                PostRemoveAction(scheduler, taskId)
            )
            // Records now as the new start; a task paused with 3000 left runs 3000 after this
            // call.
            scheduler.scheduledTasks[taskId] =
                PausableTaskScheduler.ScheduledTask(action, now(), remainedTime, runner)
        }
    }
}
