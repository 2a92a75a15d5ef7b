/*
 * Posts all pending billboard events to the API in batches. perform gets the event store from the
 * billboard component, splits pendingEvents into chunks sized from config, and sends each chunk as
 * a separate request. A MultiStepActionStateHolder with one step per chunk gathers the outcomes.
 * Each chunk succeeds through a RemoveEventsAndSucceed and fails through a FailAction, both keyed
 * by the chunk index. EventCompletionHandler, which wraps result, is attached to the holder before
 * any request is sent. When there are no pending events, the task succeeds without a network call.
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
import ir.tapsell.mediation.billboard.EventCompletionHandler
import ir.tapsell.mediation.billboard.FailAction
import ir.tapsell.mediation.billboard.RemoveEventsAndSucceed
import ir.tapsell.mediation.billboard.ResponseBodyEventLambda
import ir.tapsell.mediation.billboard.SendEventFailureLogger
import ir.tapsell.mediation.billboard.ad.event.SentEventsLogger
import ir.tapsell.utils.MultiStepActionStateHolder
import ir.tapsell.utils.common.Time
import ir.tapsell.utils.common.callBy
import ir.tapsell.utils.common.seconds

import kotlin.reflect.KClass

class EventPosterTask(context: Context, workerParameters: WorkerParameters) :
    TapsellTask("BillboardEventPoster", context, workerParameters) {

    override fun perform(result: TaskResult) {
        (TapsellInternals.getComponent(BillboardComponent::class.java)
            ?: throw TapsellException("Error trying to retrieve billboard instance in event poster task"))
            .provideEventStore()
            .also { eventStore ->
                val events = eventStore.pendingEvents

                if (events.isNotEmpty()) {
                    // The chunk size comes from config and defaults to 300. For example, 301
                    // events become chunks of 300 and 1, so the holder expects two steps, numbered
                    // 0 and 1. A configured size of zero or less makes chunked throw.
                    events.chunked(
                        eventStore.config.getInteger(
                            BILLBOARD_EVENT_CHUNK_REQUEST_COUNT,
                            BILLBOARD_DEFAULT_EVENT_CHUNK_COUNT
                        )
                    ).also { eventChunks ->

                        val chunkResults = MultiStepActionStateHolder(eventChunks.size)

                        // The handler is attached before the loop issues any request, so no chunk
                        // outcome can reach the holder before the handler wrapping result is set.
                        chunkResults.wait(EventCompletionHandler(result))

                        eventChunks.forEachIndexed { index, chunk ->
                            chunk.apply {
                                // Bound to this chunk and its step index and passed to the success
                                // logger below, so only the events in this chunk are the ones tied
                                // to its success.
                                val deleteAction = RemoveEventsAndSucceed(
                                    eventStore = eventStore,
                                    events = chunk,
                                    holder = chunkResults,
                                    step = index
                                )

                                // The chunk index is passed as code, so a failure is recorded
                                // against the same step number that the delete action uses.
                                val failureAction = FailAction(
                                    holder = chunkResults,
                                    code = index
                                )

                                // Count groups the chunk by event type. A chunk with two events of
                                // one type and one of another logs two entries, with values 2 and
                                // 1. Size is the length of the chunk serialized as JSON by
                                // eventListAdapter.
                                Tlog.debug(
                                    "Billboard", "Event",
                                    "Sending events",
                                    "Count" to groupBy { it.type }.mapValues { it.value.size },
                                    "Events" to chunk,
                                    "Size" to eventStore.eventListAdapter.value
                                        .toJson(chunk).length
                                )
                                val courier = eventStore.networkServices
                                val onSuccess = SentEventsLogger(chunk, deleteAction)
                                val onFailure = SendEventFailureLogger(failureAction)
                                val platformName = platform().name
                                // Each request sends the user id, the platform name, two fixed
                                // strings and this chunk. SentEventsLogger handles a response body
                                // and SendEventFailureLogger handles an error.
                                courier.billboardApi.postEvents(
                                    courier.userInfoHolder.userId,
                                    platformName,
                                    "1.0.2-beta08",
                                    "100000258",
                                    chunk
                                ).callBy(ResponseBodyEventLambda(onSuccess), onFailure)
                            }
                        }
                    }
                } else
                    result.success()
            }
    }

    /**
     * Under KEEP, enqueuing is ignored while an unfinished event poster with this id exists.
     * Attempts are limited by retryCount, backoff is exponential from 30 seconds, and a connected
     * network is required.
     */
    data class EventPosterOptions(val retryCount: Int) : OneTimeTaskOptions() {
        override fun taskId(): String = "tapsell_billboard_event_poster_task"
        override fun task(): KClass<EventPosterTask> = EventPosterTask::class
        override fun backoffPolicy(): BackoffPolicy? = BackoffPolicy.EXPONENTIAL
        override fun existingWorkPolicy(): ExistingWorkPolicy? = ExistingWorkPolicy.KEEP
        override fun maxAttemptsCount(): Int = retryCount
        override fun networkType(): NetworkType? = NetworkType.CONNECTED

        override fun backoffDelay(): Time = seconds(30)
    }

    companion object {
        private const val BILLBOARD_EVENT_CHUNK_REQUEST_COUNT =
            "billboardEventRequestChunkCount"
        /**
         * Used when config has no value for the event chunk count key.
         */
        internal const val BILLBOARD_DEFAULT_EVENT_CHUNK_COUNT = 300
    }

}
