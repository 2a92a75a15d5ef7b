/*
 * Turns a boolean send outcome into a task result: true marks the task successful, while false
 * logs a debug message and asks for a retry.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.internal.log.Tlog
import ir.tapsell.internal.task.TaskResult

internal class CallbackReportResultLambda(private val taskResult: TaskResult) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            taskResult.success()
        } else {
            Tlog.debug("Billboard", "Callback", "Scheduling a retry for sending callback reports due to failure.")
            taskResult.retry()
        }
    }
}
