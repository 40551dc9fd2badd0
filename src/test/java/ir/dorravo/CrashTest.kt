/*
 * Robolectric tests of crash reporting. A config points crash reports at the reports path. Each
 * test starts with the OAID service bound and an activity created, then checks which crashes get
 * posted and what a report contains.
 */
package ir.dorravo

import android.content.ComponentName
import android.content.Intent
import com.huawei.hwid.OpenIdsService
import ir.dorravo.example.HomeActivity
import ir.dorravo.internal.CrashHandler
import ir.dorravo.internal.runOnCpu
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric.buildActivity
import org.robolectric.Shadows.shadowOf

class CrashTest : SdkProcessTest() {

    /**
     * Overrides the served config so that crash reports go to the reports path that the tests read
     * back.
     */
    override val config = """{"updateInterval": 86400000, "sessionEndTimeout": 1000, "crashReportPath": "reports"}"""

    @Before
    fun startWithTheOaidService() {
        // Binding connects at once to the registered service, built with oaid-7, which the
        // report's advertisingId is expected to carry.
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent("com.uodis.opendevice.OPENIDS_SERVICE").setPackage("com.huawei.hwid"),
            ComponentName("com.huawei.hwid", "OpenIdsService"),
            OpenIdsService("oaid-7", false)
        )
        buildActivity(HomeActivity::class.java).setup()
        drainSdk()
    }

    @Test
    fun anUncaughtSdkExceptionIsReportedToTheConfiguredCrashUrl() {
        // The join makes sure the thread has died with its exception before the SDK's work is
        // drained.
        Thread { throw IllegalStateException("SDK crash") }.apply { start() }.join()
        drainSdk()
        val report = posts("reports").single()
        assertEquals("SDK crash", report["message"])
        assertEquals("java.lang.IllegalStateException", report["exception"][0]["type"])
        assertEquals("ir.dorravo", report["contexts"]["app"]["packageName"])
        assertEquals("Android", report["contexts"]["os"]["name"])
        assertTrue(report["contexts"]["device"].let { it["totalMemory"] is Long && it["screenResolution"] is String })
        assertEquals("oaid-7", report["contexts"]["user"]["advertisingId"])
    }

    @Test
    fun aFailingSdkTaskIsReportedAndEveryCrashGoesOnToThePreviousHandler() {
        val previous = mutableListOf<Throwable>()
        // This handler is installed before CrashHandler.install, so it is the previous handler
        // that every crash is expected to reach.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> previous += e }
        CrashHandler.install()
        // Its only frame lies outside the SDK, and the assertions expect it to be passed on but
        // not reported.
        val appCrash = RuntimeException("app crash").apply { stackTrace = arrayOf(StackTraceElement("com.example.App", "run", "App.kt", 1)) }
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), appCrash)
        val sdkCrash = IllegalStateException("SDK crash on the main thread")
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), sdkCrash)
        // A task that fails on the SDK's thread is expected to be reported without reaching the
        // previous handler.
        runOnCpu { error("task failed") }
        drainSdk()
        assertEquals(listOf(appCrash, sdkCrash), previous)
        assertEquals(listOf("SDK crash on the main thread", "task failed"), posts("reports").map { it["message"] })
    }
}
