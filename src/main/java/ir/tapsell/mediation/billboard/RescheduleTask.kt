package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.ad.draw.timing.AdTriggerScheduler
import ir.tapsell.utils.common.now

// Moves a paused task back into the scheduler with the time it had left.
class RescheduleTask(
    private val timing: AdTriggerScheduler,
    private val taskId: String
) : () -> Unit {
    override fun invoke() {
        val executor = timing.stateFullScheduler
        // Only a paused task is rescheduled. Removing it from pausedTasks first means a repeat
        // invoke for the same id does nothing.
        executor.pausedTasks.remove(taskId)?.also { pausedTask ->
            val remainedTime = pausedTask.remainedTime
            val action = pausedTask.todo
            // Drops any earlier schedule for this id, so only one schedule per id is kept.
            executor.scheduledTasks.remove(taskId)?.also { prevScheduledTask ->
                executor.executor.remove(prevScheduledTask.runner)
            }
            val runner = executor.executor.schedule(
                remainedTime,
                PostRemoveAction(executor, taskId)
            )
            // Records now() as the new start with the time that remained.
            executor.scheduledTasks[taskId] =
                TaskScheduler2.ScheduledTask(action, now(), remainedTime, runner)
        }
    }
}
