package ir.tapsell.mediation.billboard

import ir.tapsell.internal.uiExecutor

internal class PostRemoveAction(
    private val owner: TaskScheduler2,
    private val adId: String
) : () -> Unit {
    override fun invoke() {
        // Does nothing when no task is scheduled for the id.
        uiExecutor { owner.scheduledTasks.remove(adId)?.todo?.run() }
    }
}
