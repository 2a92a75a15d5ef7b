// Stand-in for the host mediation SDK: tagged logging to android.util.Log.
package ir.tapsell.internal.log

import android.util.Log

enum class LogLevel(val priority: Int) {
    TRACE(Log.VERBOSE), DEBUG(Log.DEBUG), INFO(Log.INFO), WARN(Log.WARN), ERROR(Log.ERROR)
}

/**
 * The level functions take, in order: tags, a message (the last leading string), an optional
 * Throwable, then any number of `key to value` pairs, e.g.
 * `Tlog.error("Billboard", "Event", "Sending failed", e, "Count" to 3)`.
 */
object Tlog {
    fun trace(vararg parts: Any?) = log(LogLevel.TRACE, parts)
    fun debug(vararg parts: Any?) = log(LogLevel.DEBUG, parts)
    fun info(vararg parts: Any?) = log(LogLevel.INFO, parts)
    fun warn(vararg parts: Any?) = log(LogLevel.WARN, parts)
    fun warning(vararg parts: Any?) = log(LogLevel.WARN, parts)
    fun error(vararg parts: Any?) = log(LogLevel.ERROR, parts)

    /** A builder at INFO level: `Tlog.info.message(..).withTag(..).withData(..).log()`. */
    val info: LogItem get() = LogItem("", mutableSetOf(), LogLevel.INFO)

    private fun log(level: LogLevel, parts: Array<out Any?>) {
        val strings = parts.takeWhile { it is String }.map { it as String }
        val rest = parts.drop(strings.size)
        val throwable = rest.firstOrNull() as? Throwable
        val data = rest.filterIsInstance<Pair<*, *>>().associate { it.first.toString() to it.second }
        LogItem(
            strings.lastOrNull() ?: throwable?.message ?: "",
            strings.dropLast(1).toMutableSet(),
            level,
            throwable,
            data
        ).log()
    }

    class LogItem(
        var message: String,
        val tags: MutableSet<String>,
        var level: LogLevel,
        var throwable: Throwable? = null,
        dimensions: Map<String, Any?> = emptyMap()
    ) {
        val dimensions: MutableMap<String, Any?> = LinkedHashMap(dimensions)
        private var logCatLevel: LogLevel? = null

        fun message(message: String) = apply { this.message = message }
        fun withTag(vararg tags: String) = apply { this.tags.addAll(tags) }
        fun withData(key: String, value: Any?) = apply { dimensions[key] = value }
        fun useLogCatLevel(level: LogLevel) = apply { logCatLevel = level }

        fun log() {
            val text = buildString {
                if (tags.isNotEmpty()) append(tags.joinToString(", ", "[", "] "))
                append(message)
                if (dimensions.isNotEmpty()) append(' ').append(dimensions)
                throwable?.let { append('\n').append(Log.getStackTraceString(it)) }
            }
            Log.println((logCatLevel ?: level).priority, TAG, text)
        }
    }

    private const val TAG = "HostSdk"
}
