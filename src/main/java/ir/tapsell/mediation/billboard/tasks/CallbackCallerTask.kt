/*
 * Fetches one callback URL passed in the work input and, depending on flags in that input, queues
 * a success or failure report for it. perform reads the URL, issues the request, and sends the
 * outcome to onSuccess, which may enqueue a success report and then completes the result, or to
 * onFailure, which stores the error message and asks for a retry. When retries run out,
 * onMaximumRetriesReached puts that stored message into a failure report. Both report paths use
 * callbackReporter, which is only set once perform has run the injection.
 */
package ir.tapsell.mediation.billboard.tasks

import android.content.Context

import androidx.work.BackoffPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.WorkerParameters

import ir.tapsell.internal.TapsellException
import ir.tapsell.internal.TapsellInternals
import ir.tapsell.internal.task.OneTimeTaskOptions
import ir.tapsell.internal.task.TapsellTask
import ir.tapsell.internal.task.TaskResult
import ir.tapsell.mediation.billboard.BillboardComponent
import ir.tapsell.mediation.billboard.CallbackReportQueue
import ir.tapsell.mediation.billboard.NetworkServices
import ir.tapsell.mediation.billboard.ResponseCallbackAction
import ir.tapsell.mediation.billboard.ad.callback.UrlCallbackReport
import ir.tapsell.utils.common.Time
import ir.tapsell.utils.common.callBy
import ir.tapsell.utils.common.seconds

import kotlin.reflect.KClass

class CallbackCallerTask(context: Context, workerParameters: WorkerParameters) :
    TapsellTask("BillboardCallbackCaller", context, workerParameters) {

    lateinit var networkServices: NetworkServices
    lateinit var callbackReporter: CallbackReportQueue
    /**
     * Holds the message of the most recent failed fetch on this instance and stays null while no
     * attempt has failed.
     */
    var failureMessage: String? = null

    /**
     * networkServices and callbackReporter are filled by injection, not by the constructor. If the
     * billboard component is unavailable, the task throws before touching either.
     */
    override fun perform(result: TaskResult) {
        // Injects networkServices and callbackReporter
        TapsellInternals.getComponent(BillboardComponent::class.java)?.injectCallbackCaller(this)
            ?: throw TapsellException("Error trying to retrieve billboard instance in callback caller task")

        val url = inputData.getString("input-data-url")
        // With no URL there is nothing to fetch, so the task fails at once instead of retrying.
        if (url != null) {
            val onSuccess: () -> Unit = {
                if (inputData.getBoolean("input-data-success-report", false)) {
                    // A success report is queued only when the flag is set and both the ad id and
                    // the tag are present. Whether or not a report is queued, the result is marked
                    // successful.
                    inputData.getString("input-data-ad-id")?.let { adId ->
                        inputData.getString("input-data-tag")?.let { tag ->
                            callbackReporter.enqueueReport(
                                report = UrlCallbackReport(adId, tag, true)
                            )
                        }
                    }
                }
                result.success()
            }
            // The message is kept so the final failure report can carry it; the call is tried
            // again until the retry count is used up.
            val onFailure: (Throwable) -> Unit = { e ->
                failureMessage = e.message
                result.retry()
            }
            networkServices.billboardApi.fetchUrl(url).callBy(ResponseCallbackAction(onSuccess), onFailure)
        } else {
            result.failure()
        }
    }

    override fun onMaximumRetriesReached() {
        if (inputData.getBoolean("input-data-failure-report", false)) {
            // A missing ad id or tag skips the failure report without any error.
            val adId = inputData.getString("input-data-ad-id") ?: return
            val tag = inputData.getString("input-data-tag") ?: return
            callbackReporter.enqueueReport(
                report = UrlCallbackReport(adId, tag, false, failureMessage)
            )
        }
    }

    /**
     * All callback calls share one task id. APPEND_OR_REPLACE therefore chains a new call after
     * pending ones instead of dropping it. Attempts are capped by retryCount, backoff is
     * exponential from 30 seconds, and a connected network is required.
     */
    data class CallbackCallerOptions(val retryCount: Int) : OneTimeTaskOptions() {
        override fun taskId(): String = "tapsell_billboard_callback_caller_task"
        override fun task(): KClass<CallbackCallerTask> = CallbackCallerTask::class
        override fun backoffPolicy(): BackoffPolicy? = BackoffPolicy.EXPONENTIAL
        override fun existingWorkPolicy(): ExistingWorkPolicy? = ExistingWorkPolicy.APPEND_OR_REPLACE
        override fun maxAttemptsCount(): Int = retryCount
        override fun networkType(): NetworkType? = NetworkType.CONNECTED

        override fun backoffDelay(): Time = seconds(30)
    }

}
