package ir.tapsell.mediation.billboard

import ir.tapsell.internal.TapsellExecutor
import ir.tapsell.utils.common.Time

class PausableTaskScheduler() {
    val executor = TapsellExecutor("notifying utility", 1)
    val scheduledTasks = mutableMapOf<String, ScheduledTask>()
    val pausedTasks = mutableMapOf<String, PausedTask>()

    /**
     * runner is what the executor was given for this task; it is the handle executor.remove takes.
     */
    data class ScheduledTask(val todo: Runnable, val triggerTime: Time, val delay: Time, val runner: Runnable)
    /**
     * A paused task stores only its remaining time, not a trigger time or delay.
     */
    data class PausedTask(val todo: Runnable, val remainedTime: Time)
}
