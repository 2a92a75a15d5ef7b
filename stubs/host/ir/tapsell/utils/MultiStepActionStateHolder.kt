// Stand-in for the host mediation SDK: waits for every step of a multi-step action to report.
package ir.tapsell.utils

/**
 * Each step index in 0 until [steps] reports once through [onSuccess] or [onFailure] (a repeat
 * report for a step is ignored). The handler given to [wait] is called once, after every step has
 * reported, with true only if all succeeded. Safe to call from any thread.
 */
class MultiStepActionStateHolder(private val steps: Int) {
    private val results = arrayOfNulls<Boolean>(steps)
    private var handler: ((Boolean) -> Unit)? = null
    private var notified = false

    fun wait(handler: (Boolean) -> Unit) {
        synchronized(this) { this.handler = handler }
        notifyIfDone()
    }

    fun onSuccess(step: Int) = report(step, true)

    fun onFailure(step: Int) = report(step, false)

    private fun report(step: Int, success: Boolean) {
        synchronized(this) {
            if (results[step] == null) results[step] = success
        }
        notifyIfDone()
    }

    private fun notifyIfDone() {
        val (todo, allSucceeded) = synchronized(this) {
            val todo = handler
            if (notified || todo == null || results.any { it == null }) return
            notified = true
            todo to results.all { it == true }
        }
        todo(allSucceeded)
    }
}
