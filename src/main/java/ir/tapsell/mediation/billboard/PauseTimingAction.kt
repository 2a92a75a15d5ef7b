package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.ad.draw.timing.AdTriggerScheduler
import ir.tapsell.utils.common.now

class PauseTimingAction(
    private val timing: AdTriggerScheduler,
    private val taskName: String,
) : () -> Unit {

    override fun invoke() {
        val scheduler = timing.stateFullScheduler
        // Taking the task out of both scheduledTasks and the executor; a taskName with no running
        // task changes nothing.
        val running = scheduler.scheduledTasks.remove(taskName)?.also { scheduler.executor.remove(it.runner) }
        // Moves the running task to the paused ones together with its remaining time
        if (running != null) {
            // For example, a task started at 1000 with delay 5000 and paused at 4000 keeps 2000
            // remaining.
            scheduler.pausedTasks[taskName] = PausableTaskScheduler.PausedTask(
                running.todo,
                running.triggerTime.plus(running.delay).minus(now())
            )
        }
    }

}
