/*
 * Turns a boolean send outcome into the task's result: success completes the task, and failure
 * asks for a retry.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.internal.log.Tlog
import ir.tapsell.internal.task.TaskResult

internal class EventCompletionHandler(
    private val result: TaskResult
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            result.success()
        } else {
            Tlog.debug(
                "Billboard",
                "Event",
                "Scheduling a retry for sending ad events due to failure."
            )

            // No failure is reported here, and retrying is left entirely to the task scheduler.
            result.retry()
        }
    }
}
