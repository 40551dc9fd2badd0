/*
 * Checks the event posts the SDK sends to the local analytics server, read back from its
 * events.jsonl through posts(). In the first test, the server's answer to the first post supplies
 * the user id and acquisition that the next post carries. In the second test, the server is down
 * for the first post, so that event waits in eventsStorage and goes out with the next one.
 */
package ir.dorravo

import ir.dorravo.component.MetrixComponent
import ir.dorravo.example.HomeActivity
import ir.dorravo.internal.InitializerRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric.buildActivity
import server.AnalyticsServer

class EventsTest : SdkProcessTest() {

    private val metrix get() = InitializerRegistry.getComponent<MetrixComponent>()!!

    @Test
    fun theFirstSessionStartIsPostedWithFiveStampsAndTheAnswerFeedsTheNextPost() {
        SdkApi.setTrackerToken("tracker-1")
        SdkApi.setStore("store-1")
        SdkApi.setUserAttributes(mapOf("plan" to "gold"))
        val home = buildActivity(HomeActivity::class.java).setup()
        idleMain()
        val first = posts("events").single()
        assertEquals(setOf("events", "acquisition", "config", "systemAttr", "userAttr", "user"), first.keys)
        assertEquals("sessionStart", first["events"][0]["type"])
        assertEquals(mapOf("trackerToken" to "tracker-1", "store" to "store-1"), first["systemAttr"])
        assertEquals(mapOf("plan" to "gold"), first["userAttr"])
        // No id goes out yet, so the server answers with a random UUID, 36 characters as text,
        // which userInfoHolder then keeps.
        assertNull(first["user"]["userId"])
        assertEquals(0, metrix.eventsStorage.storedEvents().size)
        val userId = metrix.userInfoHolder.userId
        assertEquals(36, userId.length)

        home.pause()
        // 1100 ms passes the config's 1000 ms sessionEndTimeout, so the stop falls due and is
        // posted.
        idleMain(1100)
        val second = posts("events")[1]
        assertEquals("sessionStop", second["events"][0]["type"])
        assertEquals(userId, second["user"]["userId"])
        // The server builds the attribution from systemAttr: trackerToken stays as it is, and
        // store comes back as source.
        assertEquals("tracker-1", second["acquisition"]["trackerToken"])
        assertEquals("store-1", second["acquisition"]["source"])
    }

    @Test
    fun aFailedPostKeepsTheEventsForTheNextAndEmptyValuesGoAsNull() {
        app
        server.stop()
        val home = buildActivity(HomeActivity::class.java).setup()
        idleMain()
        assertEquals(1, metrix.eventsStorage.storedEvents().size)

        server = AnalyticsServer(configFile.toPath(), folder.root.toPath())
        server.start(port)
        home.pause()
        idleMain(31_000)
        val post = posts("events").single()
        // The types are sorted as text so the check ignores their order in the post.
        assertEquals(listOf("sessionStart", "sessionStop"), (post["events"] as List<*>).map { it["type"] }.sortedBy { "$it" })
        assertEquals(mapOf("trackerToken" to null, "store" to null), post["systemAttr"])
        assertEquals(mapOf("userId" to null), post["user"])
        assertEquals(0, metrix.eventsStorage.storedEvents().size)
    }
}
