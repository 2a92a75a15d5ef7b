package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.ad.draw.timing.AdTriggerScheduler
import ir.tapsell.utils.common.now

/**
 * Resumes a paused task. Taking it out of pausedTasks means a repeat call does nothing until the
 * task is paused again.
 */
internal class RescheduleTimerAction(
    private val timingManager: AdTriggerScheduler,
    private val taskId: String
): () -> Unit {
    override fun invoke() {
        val scheduler = timingManager.stateFullScheduler
        val pausedTask = scheduler.pausedTasks.remove(taskId)
        if (pausedTask != null) {
            val delay = pausedTask.remainedTime
            val todo = pausedTask.todo
            // Drop a still-scheduled run of this task before scheduling it again
            scheduler.scheduledTasks.remove(taskId)?.let { scheduler.executor.remove(it.runner) }
            // The leftover delay is counted from now. A task paused with 3000 left fires 3000
            // after this call.
            val runner = scheduler.executor.schedule(delay, PostRemoveAction(scheduler, taskId))
            scheduler.scheduledTasks[taskId] = PausableTaskScheduler.ScheduledTask(todo, now(), delay, runner)
        }
    }
}
