/*
 * Sends every queued URL callback report to the billboard API in batches. perform gets the report
 * queue from the billboard component, splits its reports into chunks sized from config, and posts
 * each chunk as its own request. A MultiStepActionStateHolder sized to the chunk count collects
 * the outcomes per chunk. Each chunk's success path goes through a RemoveSentReportsAction and its
 * failure path through a StepFailureAction, both tagged with the chunk index. The handler wrapping
 * result is registered on the holder before any request starts. An empty queue completes
 * successfully without sending anything.
 */
package ir.tapsell.mediation.billboard.tasks

import android.content.Context

import androidx.work.BackoffPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.WorkerParameters

import ir.tapsell.internal.TapsellException
import ir.tapsell.internal.TapsellInternals
import ir.tapsell.internal.log.Tlog
import ir.tapsell.internal.platform
import ir.tapsell.internal.task.OneTimeTaskOptions
import ir.tapsell.internal.task.TapsellTask
import ir.tapsell.internal.task.TaskResult
import ir.tapsell.mediation.billboard.BillboardComponent
import ir.tapsell.mediation.billboard.CallbackErrorHandler
import ir.tapsell.mediation.billboard.CallbackReportResultLambda
import ir.tapsell.mediation.billboard.CallbackReportsSentAction
import ir.tapsell.mediation.billboard.RemoveSentReportsAction
import ir.tapsell.mediation.billboard.ResponseBodyCallbackLambda
import ir.tapsell.mediation.billboard.StepFailureAction
import ir.tapsell.utils.MultiStepActionStateHolder
import ir.tapsell.utils.common.Time
import ir.tapsell.utils.common.callBy
import ir.tapsell.utils.common.seconds

import kotlin.reflect.KClass

internal class CallbackReportPosterTask(context: Context, workerParameters: WorkerParameters) :
    TapsellTask("BillboardCallbackReporter", context, workerParameters) {

    override fun perform(result: TaskResult) {
        (TapsellInternals.getComponent(BillboardComponent::class.java)
            ?: throw TapsellException("Error trying to retrieve billboard instance in callback reporter task"))
            .provideCallbackReportQueue()
            .also { reportQueue ->

                val reports = reportQueue.reports
                if (reports.isNotEmpty()) {
                    // The chunk size is read from config and defaults to 300. For example, 650
                    // reports give chunks of 300, 300 and 50, a holder with three steps, and
                    // indices 0 to 2. A configured size of zero or less makes chunked throw.
                    reports.chunked(
                        reportQueue.tapsellConfig.getInteger(
                            BILLBOARD_CALLBACK_CHUNK_REQUEST_COUNT,
                            BILLBOARD_CALLBACK_DEFAULT_CHUNK_COUNT
                        )
                    ).also { chunks ->
                        val chunkResults = MultiStepActionStateHolder(chunks.size)

                        // The handler is registered before any request is issued, so it is already
                        // attached before any chunk's callback can report to the holder.
                        chunkResults.wait(CallbackReportResultLambda(result))
                        chunks.forEachIndexed { index, chunk ->
                            chunk.apply {
                                // Carries this chunk together with its step index and is handed to
                                // the success callback below, so a success is tied to exactly
                                // these reports.
                                val removeAction = RemoveSentReportsAction(
                                    reportQueue = reportQueue,
                                    reports = chunk,
                                    stateHolder = chunkResults,
                                    step = index
                                )

                                // Marks step index as failed in the same holder that the removal
                                // action reports to.
                                val failureAction = StepFailureAction(
                                    stateHolder = chunkResults,
                                    failedStep = index
                                )

                                Tlog.debug(
                                    "Billboard", "Event",
                                    "Sending callback reports",
                                    "Count" to chunk.size,
                                    "Reports" to chunk
                                )
                                val courier = reportQueue.networkServices
                                val onSuccess = CallbackReportsSentAction(chunk, removeAction)
                                val onFailure = CallbackErrorHandler(failureAction)
                                val platformName = platform().name
                                // Each request carries the user id from userInfoHolder, the
                                // platform name, two fixed strings and this chunk. Its outcome
                                // reaches the holder only through onSuccess or onFailure.
                                courier.billboardApi.postCallback(
                                    courier.userInfoHolder.userId,
                                    platformName,
                                    "1.0.2-beta08",
                                    "100000258",
                                    chunk
                                ).callBy(ResponseBodyCallbackLambda(onSuccess), onFailure)
                            }
                        }
                    }
                } else
                    result.success()
            }
    }

    /**
     * Uses one shared instance. Under KEEP, a new enqueue is ignored while an unfinished poster
     * with this id exists. The task gets at most two attempts, with exponential backoff from 30
     * seconds, on a connected network.
     */
    class CallbackReportPosterOptions : OneTimeTaskOptions() {
        override fun taskId(): String = "tapsell_billboard_callback_report_poster_task"
        override fun task(): KClass<CallbackReportPosterTask> = CallbackReportPosterTask::class
        override fun backoffPolicy(): BackoffPolicy? = BackoffPolicy.EXPONENTIAL
        override fun existingWorkPolicy(): ExistingWorkPolicy? = ExistingWorkPolicy.KEEP
        override fun maxAttemptsCount(): Int = 2
        override fun networkType(): NetworkType? = NetworkType.CONNECTED

        override fun backoffDelay(): Time = seconds(30)

        companion object {
            val instance = CallbackReportPosterOptions()
        }
    }

    companion object {
        /**
         * Used when config has no value for the chunk count key.
         */
        internal const val BILLBOARD_CALLBACK_DEFAULT_CHUNK_COUNT = 300
        private const val BILLBOARD_CALLBACK_CHUNK_REQUEST_COUNT =
            "billboardCallbackReportRequestChunkCount"
    }
}
