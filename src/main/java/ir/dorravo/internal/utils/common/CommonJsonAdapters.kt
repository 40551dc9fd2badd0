/*
 * A Moshi adapter pair that writes a Time as a count of milliseconds and reads it back through
 * TimeUtils.ofMillis.
 */
package ir.dorravo.internal.utils.common

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * Writes a [Time] as its milliseconds.
 */
object CommonJsonAdapters {
    @ToJson
    fun timeToJson(time: Time): Long = time.toMillis()

    @FromJson
    fun timeFromJson(millis: Long): Time = TimeUtils.ofMillis(millis)
}
