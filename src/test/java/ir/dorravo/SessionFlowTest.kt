/*
 * Checks how activity resumes and pauses build a session's screen flow, and when the session ends,
 * under the config's 1000 ms sessionEndTimeout. Real sleeps make the measured durations, while
 * idleMain moves the main looper's clock for the scheduled end.
 */
package ir.dorravo

import ir.dorravo.example.DetailActivity
import ir.dorravo.example.HomeActivity
import ir.dorravo.session.SessionIdListener
import ir.dorravo.session.SessionNumberListener
import ir.dorravo.sessionflow.SessionFlow
import ir.dorravo.sessionflow.SessionFlowProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric.buildActivity

class SessionFlowTest : SdkProcessTest() {

    private val flow: SessionFlow get() = SessionFlowProvider.getSessionFlow()

    private fun names() = flow.sessionActivities.map { it.name }

    @Test
    fun aSessionEndsAfterTheTimeoutInTheBackgroundAndTheNextResumeStartsAnother() {
        val ids = mutableListOf<String>()
        val numbers = mutableListOf<Int>()
        app
        SdkApi.setOnSessionIdListener(object : SessionIdListener {
            override fun onSessionIdChanged(sessionId: String) { ids += sessionId }
        })
        SdkApi.setOnSessionNumberListener(object : SessionNumberListener {
            override fun onSessionNumberChanged(sessionNumber: Int) { numbers += sessionNumber }
        })
        val home = buildActivity(HomeActivity::class.java).setup()
        // Durations are measured in real time, so each sleep adds at least 100 ms.
        Thread.sleep(100)
        home.pause()
        val detail = buildActivity(DetailActivity::class.java).setup()
        Thread.sleep(100)
        detail.pause()
        drainSdk()
        assertEquals(listOf("HomeActivity", "DetailActivity"), names())
        assertTrue(flow.sessionActivities.all { it.duration >= 100 })

        // 900 ms is still inside the 1000 ms timeout, so both activities stay; 200 ms more makes
        // 1100 ms and the session ends.
        idleMain(900)
        assertEquals(2, names().size)
        idleMain(200)
        assertEquals(emptyList<String>(), names())
        val stop = posts("events").last()["events"][0]
        assertEquals("sessionStop", stop["type"])
        // The stop post carries the screen flow of the session that ended.
        assertEquals(listOf("HomeActivity", "DetailActivity"), (stop["screenFlow"] as List<*>).map { it["name"] })

        detail.resume()
        idleMain()
        // The resume starts a second session: numbers go from 0 to 1 and the 16-character id
        // changes.
        assertEquals(listOf(0, 1), numbers)
        assertEquals(listOf(16, 16), ids.map { it.length })
        assertNotEquals(ids[0], ids[1])
        assertEquals(ids[1], flow.sessionIdProvider.sessionId)
        // Only the first session's start and stop have been posted at this point.
        assertEquals(listOf("sessionStart", "sessionStop"), posts("events").flatMap { it["events"] as List<*> }.map { it["type"] })
    }

    @Test
    fun resumingTheSameActivityAgainAddsToItsDuration() {
        val home = buildActivity(HomeActivity::class.java).setup()
        Thread.sleep(100)
        home.pause()
        home.resume()
        Thread.sleep(100)
        home.pause()
        drainSdk()
        assertEquals(listOf("HomeActivity"), names())
        // The two 100 ms stretches add up in one entry rather than making two entries.
        assertTrue(flow.sessionActivities.single().duration >= 200)
    }

    @Test
    fun aPauseForAnActivityThatIsNotTheLastStillSchedulesTheSessionEnd() {
        val home = buildActivity(HomeActivity::class.java).setup()
        buildActivity(DetailActivity::class.java).setup()
        // Home is paused while Detail is still resumed, and Detail is never paused, yet after 1100
        // ms the session has ended.
        home.pause()
        drainSdk()
        assertEquals(listOf(0L, 0L), flow.sessionActivities.map { it.duration })
        idleMain(1100)
        assertEquals(emptyList<String>(), names())
    }

    @Test
    fun aResumeBeforeTheTimeoutKeepsTheSession() {
        val home = buildActivity(HomeActivity::class.java).setup()
        home.pause()
        idleMain(500)
        val id = flow.sessionIdProvider.sessionId
        // Resuming at 500 ms, inside the timeout, keeps the same id even after 2000 ms more.
        home.resume()
        idleMain(2000)
        assertEquals(id, flow.sessionIdProvider.sessionId)
        assertEquals(listOf("HomeActivity"), names())
    }
}
