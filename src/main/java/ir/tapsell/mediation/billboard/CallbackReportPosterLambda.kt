package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.tasks.CallbackReportPosterTask

/**
 * The success flag is ignored; a poster task is scheduled whether or not the previous send worked.
 */
internal class CallbackReportPosterLambda(private val host: CallbackReportQueue) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        host.taskScheduler.scheduleTask(CallbackReportPosterTask.CallbackReportPosterOptions.instance)
    }
}
