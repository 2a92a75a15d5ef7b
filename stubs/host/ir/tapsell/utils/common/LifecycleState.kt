// Stand-in for the host mediation SDK: a one-way "completed" latch that runs waiting actions once.
package ir.tapsell.utils.common

class LifecycleState {
    private val waiting = mutableListOf<() -> Unit>()

    @Volatile
    var isCompleted = false
        private set

    /** Runs [todo] now if already completed, otherwise when [complete] is called. */
    fun wait(todo: () -> Unit) {
        synchronized(waiting) {
            if (!isCompleted) {
                waiting.add(todo)
                return
            }
        }
        todo()
    }

    fun complete() {
        val toRun = synchronized(waiting) {
            if (isCompleted) return
            isCompleted = true
            waiting.toList().also { waiting.clear() }
        }
        toRun.forEach { it() }
    }
}
