// Stand-in for the host mediation SDK: one-time background tasks with unique names, retries and backoff.
package ir.tapsell.internal.task

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundUpdater
import androidx.work.NetworkType
import androidx.work.ProgressUpdater
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.google.common.util.concurrent.Futures
import ir.tapsell.internal.log.Tlog
import ir.tapsell.utils.common.Time
import java.util.UUID
import java.util.concurrent.Future
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.ThreadFactory
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.reflect.KClass

/**
 * A task the [TaskScheduler] creates through its (Context, WorkerParameters) constructor, once per
 * attempt. [perform] may set its result later, from another thread.
 */
abstract class TapsellTask(name: String, context: Context, private val workerParameters: WorkerParameters) {
    val inputData: Data get() = workerParameters.inputData

    abstract fun perform(result: TaskResult)

    /** Called on the instance of the last attempt when it asked for a retry and no attempt is left. */
    open fun onMaximumRetriesReached() {}
}

/** The outcome of one attempt. The first call wins; later calls are ignored. Safe from any thread. */
class TaskResult internal constructor(private val onOutcome: (Outcome) -> Unit) {
    internal enum class Outcome { SUCCESS, FAILURE, RETRY }

    private val set = AtomicBoolean()

    fun success() = complete(Outcome.SUCCESS)
    fun failure() = complete(Outcome.FAILURE)
    fun retry() = complete(Outcome.RETRY)

    private fun complete(outcome: Outcome) {
        if (set.compareAndSet(false, true)) onOutcome(outcome)
    }
}

abstract class OneTimeTaskOptions {
    /** The unique work name (the scheduler appends the name given to scheduleTask, if any). */
    abstract fun taskId(): String
    abstract fun task(): KClass<out TapsellTask>
    /** Null means EXPONENTIAL. */
    abstract fun backoffPolicy(): BackoffPolicy?
    /** Null means KEEP. */
    abstract fun existingWorkPolicy(): ExistingWorkPolicy?
    /** Attempts in all, the first included. */
    abstract fun maxAttemptsCount(): Int
    /** Accepted and ignored by this stand-in: tasks run whatever the network state. */
    abstract fun networkType(): NetworkType?
    abstract fun backoffDelay(): Time
}

fun taskDataOf(vararg pairs: Pair<String, Any?>): Data = Data.Builder().apply {
    pairs.forEach { (key, value) -> put(key, value) }
}.build()

/**
 * Runs tasks on background threads as unique work keyed by taskId (+ name). With an unfinished
 * work under the same key: KEEP ignores the new one, REPLACE cancels the old one (a running attempt
 * finishes but its result is dropped), APPEND and APPEND_OR_REPLACE run the new one after it. As
 * with WorkManager, work appended after one that ends in failure is dropped.
 */
class TaskScheduler(context: Context) {
    private val context: Context = context.applicationContext ?: context
    private val threadCount = AtomicInteger()
    private val pool = ScheduledThreadPoolExecutor(2, ThreadFactory { r ->
        Thread(r, "task-${threadCount.incrementAndGet()}").apply { isDaemon = true }
    })
    private val queues = HashMap<String, ArrayDeque<Work>>()

    private class Work(val key: String, val options: OneTimeTaskOptions, val data: Data) {
        @Volatile var attempts = 0
        @Volatile var cancelled = false
        @Volatile var future: Future<*>? = null
    }

    fun scheduleTask(options: OneTimeTaskOptions, name: String? = null, data: Data? = null) {
        val key = if (name == null) options.taskId() else "${options.taskId()}:$name"
        val work = Work(key, options, data ?: Data.EMPTY)
        synchronized(queues) {
            val queue = queues[key]
            when (options.existingWorkPolicy() ?: ExistingWorkPolicy.KEEP) {
                ExistingWorkPolicy.KEEP -> if (queue != null) return
                ExistingWorkPolicy.REPLACE -> queue?.forEach {
                    it.cancelled = true
                    it.future?.cancel(false)
                }
                ExistingWorkPolicy.APPEND, ExistingWorkPolicy.APPEND_OR_REPLACE -> if (queue != null) {
                    queue.addLast(work)
                    return
                }
            }
            queues[key] = ArrayDeque(listOf(work))
            runAfter(work, 0L)
        }
    }

    private fun runAfter(work: Work, delayMillis: Long) {
        work.future = pool.schedule(Runnable { attempt(work) }, delayMillis, TimeUnit.MILLISECONDS)
    }

    private fun attempt(work: Work) {
        if (work.cancelled) return
        val runAttempt = work.attempts++
        val task = try {
            work.options.task().java
                .getDeclaredConstructor(Context::class.java, WorkerParameters::class.java)
                .newInstance(context, workerParameters(work.data, runAttempt))
        } catch (e: Exception) {
            Tlog.error("Task", "Unable to create task ${work.options.task().java.name}", e)
            finish(work, false)
            return
        }
        val result = TaskResult { outcome -> pool.execute { onOutcome(work, task, outcome) } }
        try {
            task.perform(result)
        } catch (e: Throwable) {
            Tlog.warn("Task", "Task ${work.key} threw; it will be retried", e)
            result.retry()
        }
    }

    private fun onOutcome(work: Work, task: TapsellTask, outcome: TaskResult.Outcome) {
        when (outcome) {
            TaskResult.Outcome.SUCCESS -> finish(work, true)
            TaskResult.Outcome.FAILURE -> finish(work, false)
            TaskResult.Outcome.RETRY -> if (work.attempts >= work.options.maxAttemptsCount()) {
                if (!work.cancelled) {
                    try {
                        task.onMaximumRetriesReached()
                    } catch (e: Exception) {
                        Tlog.error("Task", "onMaximumRetriesReached of ${work.key} threw", e)
                    }
                }
                finish(work, false)
            } else if (!work.cancelled) {
                runAfter(work, backoffMillis(work))
            }
        }
    }

    private fun backoffMillis(work: Work): Long {
        val delay = work.options.backoffDelay().toMillis()
        return when (work.options.backoffPolicy() ?: BackoffPolicy.EXPONENTIAL) {
            BackoffPolicy.LINEAR -> delay * work.attempts
            BackoffPolicy.EXPONENTIAL -> delay shl (work.attempts - 1).coerceAtMost(30)
        }
    }

    private fun finish(work: Work, succeeded: Boolean) {
        synchronized(queues) {
            val queue = queues[work.key]
            if (work.cancelled || queue == null || queue.firstOrNull() !== work) return
            queue.removeFirst()
            if (!succeeded) queue.clear()
            val next = queue.firstOrNull()
            if (next == null) queues.remove(work.key) else runAfter(next, 0L)
        }
    }

    private fun workerParameters(data: Data, runAttempt: Int) = WorkerParameters(
        UUID.randomUUID(), data, emptyList(), WorkerParameters.RuntimeExtras(), runAttempt, 0,
        pool, WorkManagerTaskExecutor(pool), WorkerFactory.getDefaultWorkerFactory(),
        ProgressUpdater { _, _, _ -> Futures.immediateVoidFuture() },
        ForegroundUpdater { _, _, _ -> Futures.immediateVoidFuture() }
    )
}
