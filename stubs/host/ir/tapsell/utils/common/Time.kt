// Stand-in for the host mediation SDK: a span of time (value and unit), plus the helpers that build one.
package ir.tapsell.utils.common

import java.util.concurrent.TimeUnit

class Time(val value: Long, val unit: TimeUnit) : Comparable<Time> {
    fun toMillis(): Long = unit.toMillis(value)

    /** The span in milliseconds. */
    val time: Long get() = toMillis()

    operator fun plus(other: Time): Time = millis(toMillis() + other.toMillis())

    operator fun minus(other: Time): Time = millis(toMillis() - other.toMillis())

    override fun compareTo(other: Time): Int = toMillis().compareTo(other.toMillis())

    override fun equals(other: Any?): Boolean = other is Time && other.toMillis() == toMillis()

    override fun hashCode(): Int = toMillis().hashCode()

    override fun toString(): String = "$value ${unit.name.lowercase()}"
}

/** The current wall-clock time as a span since the epoch. */
fun now(): Time = millis(System.currentTimeMillis())

fun millis(value: Long): Time = Time(value, TimeUnit.MILLISECONDS)

fun seconds(value: Long): Time = Time(value, TimeUnit.SECONDS)

fun minutes(value: Long): Time = Time(value, TimeUnit.MINUTES)

val Long.seconds: Time get() = seconds(this)
