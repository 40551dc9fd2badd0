/*
 * Defines TimeSpan, used under the names Time and Delay, plus shorthands that build spans through
 * TimeUtils. Arithmetic and comparison go through milliseconds, so 2 seconds minus 500
 * milliseconds gives 1500 ms.
 */
package ir.dorravo.internal.utils.common

import java.util.concurrent.TimeUnit

/**
 * An amount of time, or a moment as the time since the epoch. Amounts compare and subtract by
 * their milliseconds, whatever their units.
 */
class TimeSpan(val value: Long, val unit: TimeUnit) : Comparable<TimeSpan> {

    fun toMillis(): Long = unit.toMillis(value)

    operator fun minus(other: TimeSpan) = TimeSpan(toMillis() - other.toMillis(), TimeUnit.MILLISECONDS)

    override fun compareTo(other: TimeSpan): Int = toMillis().compareTo(other.toMillis())

    override fun toString(): String = "${toMillis()} ms"
}

typealias Time = TimeSpan

typealias Delay = TimeSpan

fun now(): Time = TimeUtils.now()

val Long.days: Time get() = TimeUtils.ofDays(this)

val Long.seconds: Time get() = TimeUtils.ofSeconds(this)

val Long.minutes: Time get() = TimeUtils.ofMinutes(this)
