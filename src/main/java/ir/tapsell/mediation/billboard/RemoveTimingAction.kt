/*
 * Removes the task stored under id from the scheduler's task map and, if one existed, also removes
 * its runner from the executor.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.ad.draw.timing.AdTriggerScheduler

class RemoveTimingAction(private val timing: AdTriggerScheduler, private val id: String) : () -> Unit {

    override fun invoke() {
        with(timing.stateFullScheduler) {
            scheduledTasks.remove(id)?.let { task -> executor.remove(task.runner) }
        }
    }

}
