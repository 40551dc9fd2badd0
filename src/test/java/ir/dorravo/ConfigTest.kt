/*
 * Robolectric tests of the server config fetch that creating an activity triggers. Each test waits
 * on a delayed pending task as the sign that the config has been resolved, then reads the
 * session-end timeout.
 */
package ir.dorravo

import ir.dorravo.example.DetailActivity
import ir.dorravo.example.HomeActivity
import ir.dorravo.internal.ConfigManagerHolder
import ir.dorravo.internal.PendingTasksHolder
import ir.dorravo.internal.utils.common.TimeUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric.buildActivity

class ConfigTest : SdkProcessTest() {

    private fun timeout() = ConfigManagerHolder.getConfigManager().config.sessionEndTimeout.toMillis()

    /** True once the config is resolved, fetched or not. */
    private fun resolution(): () -> Boolean {
        var resolved = false
        // The flag flips only when the pending tasks run, which the tests take to mean the config
        // step has finished.
        PendingTasksHolder.getPendingTasks().postDelayed { resolved = true }
        return { resolved }
    }

    @Test
    fun theFirstCreatedActivityFetchesTheConfigOnceAndItIsStored() {
        val resolved = resolution()
        buildActivity(HomeActivity::class.java).setup()
        drainSdk()
        assertTrue(resolved())
        assertEquals(1000L, timeout())
        // The served config now says 5000 ms, but the second activity is expected not to fetch
        // again, so the timeout stays 1000.
        configFile.writeText("""{"updateInterval": 86400000, "sessionEndTimeout": 5000}""")
        buildActivity(DetailActivity::class.java).setup()
        Thread.sleep(700)
        drainSdk()
        assertEquals(1000L, timeout())
        val stored = app.getSharedPreferences("metrix_store", 0)
        // The stored config in metrix_store must keep 1000 ms, and its update time must fall
        // within the last 5 seconds.
        assertEquals(1000L, parse(stored.getString("sdk_config", null)!!)["sessionEndTimeout"])
        assertTrue(stored.getString("config_last_update_time", null)!!.toLong() > TimeUtils.currentTimeMillis() - 5000)
    }

    @Test
    fun aFreshStoredConfigIsNotRequested() {
        // A config stored one second ago, within its one-day updateInterval of 86400000 ms, is
        // expected to be used as it is, so 7000 ms applies with no request.
        app.getSharedPreferences("metrix_store", 0).edit()
            .putString("sdk_config", """{"updateInterval": 86400000, "sessionEndTimeout": 7000}""")
            .putString("config_last_update_time", (TimeUtils.currentTimeMillis() - 1000).toString())
            .commit()
        val resolved = resolution()
        buildActivity(HomeActivity::class.java).setup()
        drainSdk()
        assertTrue(resolved())
        assertEquals(7000L, timeout())
    }

    @Test
    fun aFailedFetchStillResolvesAndKeepsTheOldConfig() {
        // With nothing to serve, the fetch fails, yet the resolution still completes and the test
        // expects the 30000 ms timeout.
        configFile.delete()
        val resolved = resolution()
        buildActivity(HomeActivity::class.java).setup()
        drainSdk()
        assertTrue(resolved())
        assertEquals(30_000L, timeout())
    }
}
