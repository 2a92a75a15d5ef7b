/*
 * Cancels a scheduled task by removing it by id from the scheduler's map and, if it was there,
 * removing its runner from the executor.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.ad.draw.timing.AdTriggerScheduler

internal class CancelTimerAction(
    private val timingManager: AdTriggerScheduler,
    private val taskId: String
): () -> Unit {
    override fun invoke() {
        val scheduler = timingManager.stateFullScheduler
        scheduler.scheduledTasks.remove(taskId)?.let { scheduler.executor.remove(it.runner) }
    }
}
