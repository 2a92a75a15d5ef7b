/*
 * Runs whatever task the scheduler currently holds for an id, if any.
 */
package ir.tapsell.mediation.billboard.utils.media

class RunScheduledTask(
    val scheduler: ProgressScheduler,
    val id: String
) : () -> Unit {

    override fun invoke() {
        scheduler.scheduledTasks[id]?.todo?.run()
    }
}
