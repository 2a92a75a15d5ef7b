// Stand-in for the host mediation SDK: a hot relay of values to its subscribers.
package ir.tapsell.utils.common.rx

import ir.tapsell.utils.common.Time
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/** Passes every accepted value to the subscribers present at that time, on the accepting thread. */
class PublishRelay<T> {
    private val subscribers = CopyOnWriteArrayList<(T) -> Unit>()

    fun accept(value: T) {
        subscribers.forEach { it(value) }
    }

    fun subscribe(todo: (T) -> Unit) {
        subscribers.add(todo)
    }

    /**
     * A relay that emits the last value accepted here once [time] has passed with no newer value,
     * on a background thread.
     */
    fun debounce(time: Time): PublishRelay<T> {
        val debounced = PublishRelay<T>()
        val lock = Any()
        var pending: ScheduledFuture<*>? = null
        subscribe { value ->
            synchronized(lock) {
                pending?.cancel(false)
                pending = timer.schedule(Runnable { debounced.accept(value) }, time.toMillis(), TimeUnit.MILLISECONDS)
            }
        }
        return debounced
    }

    private companion object {
        val timer = Executors.newSingleThreadScheduledExecutor { r ->
            Thread(r, "relay-debounce").apply { isDaemon = true }
        }
    }
}

fun <T> PublishRelay<T>.justDo(todo: (T) -> Unit) {
    subscribe(todo)
}

@JvmName("justDoOn")
fun <T> justDo(relay: PublishRelay<T>, todo: (T) -> Unit) {
    relay.subscribe(todo)
}
