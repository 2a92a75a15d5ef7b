// Stand-in for the host mediation SDK: settings the host is given, read with defaults.
package ir.tapsell.internal

import ir.tapsell.utils.common.Time
import ir.tapsell.utils.common.millis

/** Values are strings; a time is a number of milliseconds. An absent or unreadable value gives the default. */
class TapsellConfig(private val settings: Map<String, String> = emptyMap()) {
    fun getString(key: String, default: String): String = settings[key] ?: default

    fun getInteger(key: String, default: Int): Int = settings[key]?.trim()?.toIntOrNull() ?: default

    fun getTime(key: String, default: Time): Time = settings[key]?.trim()?.toLongOrNull()?.let { millis(it) } ?: default
}
