package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.tasks.CallbackReportPosterTask

/**
 * The reportAdded flag is ignored; each debounced report addition schedules a poster task.
 */
internal class CallbackReportPosterLambda(private val host: CallbackReportQueue) : (Boolean) -> Unit {
    override fun invoke(added: Boolean) {
        host.taskScheduler.scheduleTask(CallbackReportPosterTask.CallbackReportPosterOptions.instance)
    }
}
