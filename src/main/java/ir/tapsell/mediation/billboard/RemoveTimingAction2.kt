package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.ad.draw.timing.AdTriggerScheduler

internal class RemoveTimingAction2(private val scheduler: AdTriggerScheduler, private val id: String) : () -> Unit {

    override fun invoke() {
        with(scheduler) {
            with(stateFullScheduler) {
                // Unknown ids are ignored. A known id is also removed from the executor's queue.
                scheduledTasks.remove(id)?.let {
                    executor.remove(it.todo)
                }
            }
        }
    }

}
