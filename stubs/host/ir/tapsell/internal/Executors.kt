// Stand-in for the host mediation SDK: the UI, CPU and IO executors and named delayed executors.
package ir.tapsell.internal

import android.os.Handler
import android.os.Looper
import ir.tapsell.utils.common.Time
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.ThreadFactory
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

private fun daemonThreads(name: String): ThreadFactory {
    val count = AtomicInteger()
    return ThreadFactory { r -> Thread(r, "$name-${count.incrementAndGet()}").apply { isDaemon = true } }
}

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/** One CPU thread, so CPU work runs one task at a time in the order it was given. */
private val cpuPool by lazy { ScheduledThreadPoolExecutor(1, daemonThreads("cpu")) }

private val ioPool by lazy { Executors.newCachedThreadPool(daemonThreads("io")) }

/** Posts [todo] to the main looper. */
fun uiExecutor(todo: () -> Unit) {
    mainHandler.post { todo() }
}

/** Runs [todo] on a background CPU thread. */
fun cpuExecutor(todo: () -> Unit) {
    cpuPool.execute { todo() }
}

/** Runs [todo] on a background CPU thread once [delay] has passed. */
fun cpuExecutor(delay: Time, todo: () -> Unit) {
    cpuPool.schedule(Runnable { todo() }, delay.toMillis(), TimeUnit.MILLISECONDS)
}

/** Runs [todo] on a background IO thread. */
fun ioExecutor(todo: () -> Unit) {
    ioPool.execute { todo() }
}

/** A named executor of [threads] background threads for delayed work that can be cancelled. */
class TapsellExecutor(name: String, threads: Int) {
    private val pool = ScheduledThreadPoolExecutor(threads, daemonThreads(name))
    private val scheduled = ConcurrentHashMap<Runnable, ScheduledFuture<*>>()

    /** Runs [todo] after [delay]; the returned Runnable is the handle [remove] takes. */
    fun schedule(delay: Time, todo: () -> Unit): Runnable {
        lateinit var handle: Runnable
        handle = Runnable {
            scheduled.remove(handle)
            todo()
        }
        scheduled[handle] = pool.schedule(handle, delay.toMillis(), TimeUnit.MILLISECONDS)
        return handle
    }

    /** Cancels [runnable] if it was returned by [schedule] and has not run yet. */
    fun remove(runnable: Runnable) {
        scheduled.remove(runnable)?.cancel(false)
    }
}
