/*
 * Pins the JSON that JsonMapper writes and reads for events, server config, crash reports and
 * dates, and how untyped maps read numbers.
 */
package ir.dorravo

import ir.dorravo.events.DispatchMode
import ir.dorravo.internal.JsonMapper
import ir.dorravo.internal.ServerConfigModel
import ir.dorravo.internal.sentry.model.ExceptionModel
import ir.dorravo.internal.sentry.model.FrameModel
import ir.dorravo.internal.sentry.model.SentryCrashModel
import ir.dorravo.internal.sentry.model.StackTraceModel
import ir.dorravo.internal.utils.common.TimeUtils
import ir.dorravo.messaging.SessionStartEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Date

class JsonTest {
    private val json = JsonMapper()

    @Test
    fun eventsConfigCrashModelsTimesAndDatesMapToJson() {
        val event = SessionStartEvent("id-1", "s", 0, TimeUtils.ofMillis(1500), DispatchMode.IMMEDIATE, "wifi")
        // The event's type goes last, the dispatch mode is written in lower case, and the time is
        // written as epoch milliseconds.
        assertEquals(
            """{"id":"id-1","sessionId":"s","sessionNum":0,"time":1500,"sendPriority":"immediate","connectionType":"wifi","type":"sessionStart"}""",
            json.adapter(SessionStartEvent::class.java).toJson(event)
        )
        val config = json.adapter(ServerConfigModel::class.java).fromJson("""{"updateInterval": 60000, "sessionEndTimeout": 2000}""")!!
        // The config gives no crashReportPath, and crashReportUrl() still yields crashes.
        assertEquals(listOf(60_000L, 2000L, "crashes"), listOf(config.updateInterval.toMillis(), config.sessionEndTimeout.toMillis(), config.crashReportUrl()))
        val crash = SentryCrashModel("m", exception = listOf(ExceptionModel("T", null, StackTraceModel(listOf(FrameModel("a", "b", false, "f", 3))))))
        // ExceptionModel's null second field is left out of the JSON rather than written as null.
        assertEquals(
            """{"message":"m","exception":[{"type":"T","stacktrace":{"frames":[{"module":"a","className":"b","native":false,"function":"f","lineNumber":3}]}}]}""",
            json.adapter(SentryCrashModel::class.java).toJson(crash)
        )
        // Dates are written as ISO-8601 in UTC with milliseconds, so Date(1000) is one second
        // after the epoch.
        assertEquals("\"1970-01-01T00:00:01.000Z\"", json.adapter(Date::class.java).toJson(Date(1000)))
        assertEquals(Date(1000), json.adapter(Date::class.java).fromJson("\"1970-01-01T00:00:01.000Z\""))
    }

    @Test
    fun wholeNumbersReadIntoDoubleSlotsComeBackAsLong() {
        // 7 has no fraction and reads as Long 7, while 2.5 stays a Double.
        assertEquals(mapOf("n" to 7L, "x" to 2.5, "s" to "t"), json.adapter(Map::class.java).fromJson("""{"n":7,"x":2.5,"s":"t"}"""))
    }
}
