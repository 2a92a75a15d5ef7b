/*
 * Forwards a WebView console message to the internal logger at a matching level, tagged as
 * billboard JavaScript output, with the message's source and line attached.
 */
package ir.tapsell.mediation.billboard

import android.webkit.ConsoleMessage
import ir.tapsell.internal.log.LogLevel
import ir.tapsell.internal.log.Tlog

class ConsoleLogTask(
    private val message: ConsoleMessage
) : () -> Unit {
    override fun invoke() {
        // A TIP becomes TRACE and a LOG becomes INFO. Any level not listed here falls back to
        // WARN.
        val level = when (message.messageLevel()) {
            ConsoleMessage.MessageLevel.TIP -> LogLevel.TRACE
            ConsoleMessage.MessageLevel.LOG -> LogLevel.INFO
            ConsoleMessage.MessageLevel.WARNING -> LogLevel.WARN
            ConsoleMessage.MessageLevel.ERROR -> LogLevel.ERROR
            ConsoleMessage.MessageLevel.DEBUG -> LogLevel.DEBUG
            else -> LogLevel.WARN
        }

        // The source id and line number go into dimensions, so every entry can be traced to its
        // place in the page's script.
        Tlog.LogItem(
            message.message(),
            mutableSetOf("Billboard", "Javascript"),
            level,
            dimensions = mapOf(
                "SourceId" to message.sourceId(),
                "LineNumber" to message.lineNumber()
            )
        ).log()
    }
}
