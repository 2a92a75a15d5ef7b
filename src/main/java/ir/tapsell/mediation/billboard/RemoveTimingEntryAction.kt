package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.ad.draw.timing.AdTriggerScheduler

internal class RemoveTimingEntryAction(private val scheduler: AdTriggerScheduler, private val id: String) : () -> Unit {

    override fun invoke() {
        with(scheduler) {
            with(stateFullScheduler) {
                // Unknown ids are ignored. A known id is dropped from scheduledTasks; executor.remove
                // gets todo, not the runner the executor returned, so a pending run stays.
                scheduledTasks.remove(id)?.let {
                    executor.remove(it.todo)
                }
            }
        }
    }

}
