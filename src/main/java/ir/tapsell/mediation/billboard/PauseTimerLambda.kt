package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.ad.draw.timing.AdTriggerScheduler
import ir.tapsell.utils.common.now

class PauseTimerLambda(private val timer: AdTriggerScheduler, private val taskName: String): () -> Unit{
    override fun invoke() {
        val taskTimer = timer.stateFullScheduler
        // Stop the running task and keep its remaining delay so it can be resumed later
        taskTimer.scheduledTasks.remove(taskName)
            ?.also { taskTimer.executor.remove(it.runner) }
            ?.let {
                // Remaining delay is startTime + delay - now. For example, start 1000, delay 5000
                // and now 3000 leave 3000. With no running task for taskName, nothing changes.
                taskTimer.pausedTasks[taskName] =
                    PausableTaskScheduler.PausedTask(it.todo, it.triggerTime.plus(it.delay).minus(now()))
            }
    }
}
