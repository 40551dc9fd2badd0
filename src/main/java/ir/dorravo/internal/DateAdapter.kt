/*
 * Moshi adapter that turns a Date into UTC text with milliseconds and a literal Z, and back again.
 * fromJson throws ParseException for text not in this exact pattern, such as text without
 * milliseconds.
 */
package ir.dorravo.internal

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Writes dates as ISO 8601 text in UTC, such as "2024-01-31T12:00:00.000Z".
 */
class DateAdapter {
    /**
     * A new SimpleDateFormat is made on each call, because that class keeps parsing state and is
     * not safe to share across threads.
     */
    private fun format() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    @ToJson
    fun toJson(date: Date): String = format().format(date)

    @FromJson
    fun fromJson(text: String): Date = format().parse(text)!!
}
