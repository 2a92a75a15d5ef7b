/*
 * String and map helpers: color parsing with a logged fallback, appending into a map of lists, and
 * summing character codes.
 */
package ir.tapsell.mediation.billboard

import android.graphics.Color
import ir.tapsell.internal.log.Tlog

internal fun String.parseColorOr(fallbackValue: Int): Int {
    return try {
        Color.parseColor(this)
    } catch (e: IllegalArgumentException) {
        Tlog.error("Utils", "Unable to parse color string: $this")
        fallbackValue
    }
}

/**
 * Starts a new list the first time a key is seen.
 */
internal fun <T> MutableMap<String, MutableList<T>>.addToListMap(key: String, value: T) {
    get(key).let { list ->
        if (list != null) list.add(value)
        else put(key, mutableListOf(value))
    }
}

/**
 * For "ab" the result is 97 + 98 = 195.
 */
internal fun String.sumOfChars() =
    this.toCharArray().map { char -> char.toInt() }.sum()
