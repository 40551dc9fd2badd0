/*
 * Checks MetrixStorage against the SharedPreferences file it saves to, metrix_store. Writes wait
 * in memory until half a second passes with no new writes, and a new instance reads what was
 * saved.
 */
package ir.dorravo

import ir.dorravo.internal.JsonMapper
import ir.dorravo.internal.MetrixStorage
import ir.dorravo.internal.ThreadPools
import ir.dorravo.internal.utils.common.TimeUtils
import ir.dorravo.session.SessionActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Callable

@RunWith(RobolectricTestRunner::class)
class StorageTest {
    private val app = RuntimeEnvironment.getApplication()
    private val stored = app.getSharedPreferences("metrix_store", 0)

    /**
     * Runs the block on the SDK thread and waits for its result, so storage is both made and used
     * there.
     */
    private fun <T> onSdk(block: () -> T): T = ThreadPools.getComputationThread().submit(Callable(block)).get()

    private fun newStorage() = onSdk { MetrixStorage(JsonMapper(), app) }

    @Test
    fun valuesListsAndMapsPersistForANewInstance() {
        val storage = newStorage()
        onSdk {
            storage.intPreference("number", -1).set(4)
            storage.createStoredList("flow", SessionActivity::class.java).add(SessionActivity("Home", TimeUtils.ofMillis(1), TimeUtils.ofMillis(1), 30))
            storage.createStoredMap("map", Long::class.javaObjectType)["a"] = 5L
        }
        // 800 ms gives the pending writes more than the half second of quiet they need before
        // saving.
        Thread.sleep(800)
        val again = newStorage()
        assertEquals(4, again.getInt("number", -1))
        assertEquals(30L, onSdk { again.createStoredList("flow", SessionActivity::class.java).single().duration })
        assertEquals(5L, onSdk { again.createStoredMap("map", Long::class.javaObjectType)["a"] })
    }

    @Test
    fun pendingValuesShadowStoredOnesUntilHalfASecondOfQuiet() {
        stored.edit().putString("name", "stored").commit()
        val storage = newStorage()
        storage.putString("name", "first")
        Thread.sleep(300)
        // This second put, 300 ms after the first, restarts the quiet period, so 300 ms later
        // nothing has been saved yet, although reads already see the new value.
        storage.putString("name", "second")
        Thread.sleep(300)
        assertEquals("second", storage.getString("name", ""))
        assertEquals("stored", stored.getString("name", null))
        // 800 ms after the last put, the save has run.
        Thread.sleep(500)
        drainSdk()
        assertEquals("second", stored.getString("name", null))
    }

    @Test
    fun expiredMapEntriesLastUntilTheNextSave() {
        val storage = newStorage()
        val tokens = onSdk { storage.createStoredMap("tokens", String::class.java, TimeUtils.ofMillis(1000)) }
        tokens["old"] = "a"
        // 1100 ms passes the 1000 ms expiry of old, yet it stays readable until the save, 700 ms
        // after new is put, drops it.
        Thread.sleep(1100)
        tokens["new"] = "b"
        assertEquals("a", tokens["old"])
        Thread.sleep(700)
        drainSdk()
        assertEquals(setOf("new"), tokens.keys)
        assertEquals("""{"new":"b"}""", stored.getString("tokens", null))
    }
}
