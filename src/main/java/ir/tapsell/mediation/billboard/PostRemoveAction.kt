package ir.tapsell.mediation.billboard

import ir.tapsell.internal.uiExecutor

internal class PostRemoveAction(
    private val scheduler: PausableTaskScheduler,
    private val adId: String
) : () -> Unit {
    override fun invoke() {
        // Does nothing when no task is scheduled for the id.
        uiExecutor { scheduler.scheduledTasks.remove(adId)?.todo?.run() }
    }
}
