/*
 * Configures the SDK from an application's onCreate and drives it through a single Robolectric
 * test. The test starts a local server on the port of the ir.dorravo.server system property and
 * makes binding the OAID intent return an in-process service. It registers listeners before any
 * activity starts, then resumes and pauses activities while alternating settle with real sleeps.
 * Finally it prints the config, the stored session flow, the advertising id and each line the
 * server wrote.
 */
package ir.dorravo.example

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.huawei.hwid.OpenIdsService
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import ir.dorravo.SdkApi
import ir.dorravo.flutter.AnalyticsFlutterPlugin
import ir.dorravo.internal.ConfigManagerHolder
import ir.dorravo.internal.ThreadPools
import ir.dorravo.internal.runOnCpu
import ir.dorravo.internal.utils.common.AdvertisingInfoProviderHolder
import ir.dorravo.session.SessionNumberListener
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.AnalyticsServer
import java.io.File
import java.net.URI
import java.nio.file.Path
import java.time.Duration

class HomeActivity : Activity()

class DetailActivity : Activity()

/**
 * The host app: it tells the SDK its tracker token, store and user's attributes, and attaches the
 * Flutter plugin, whose Dart side listens on [dart].
 */
class ExampleApplication : Application() {
    val dart = BinaryMessenger()

    override fun onCreate() {
        super.onCreate()
        SdkApi.setTrackerToken("example-tracker")
        SdkApi.setStore("example-store")
        SdkApi.setUserAttributes(mapOf("plan" to "free"))
        AnalyticsFlutterPlugin().onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(dart))
    }
}

/**
 * Starts the SDK in Robolectric as Android would, against the stand-in server and OAID service,
 * goes through two sessions of two activities, and prints what each part of the SDK gave.
 */
@RunWith(AndroidProcessRunner::class)
@Config(application = ExampleApplication::class)
class ExampleApp {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Blocking on an empty task's result returns once the work queued before it on the computation
     * thread has run. The looper then runs what falls due within millis of its clock. The second
     * wait catches work those looper tasks handed back to the computation thread.
     */
    private fun settle(millis: Long = 0) {
        ThreadPools.getComputationThread().submit {}.get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        ThreadPools.getComputationThread().submit {}.get()
    }

    @Test
    fun run() {
        val server = AnalyticsServer(Path.of("stubs/server/config.json"), folder.root.toPath())
        server.start(URI(System.getProperty("ir.dorravo.server")).port)
        val app = RuntimeEnvironment.getApplication() as ExampleApplication
        // With this set, bindService calls onServiceConnected at once instead of posting it to the
        // looper.
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true)
        // Binding this exact intent returns the given in-process service, built from an oaid
        // string and false.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent("com.uodis.opendevice.OPENIDS_SERVICE").setPackage("com.huawei.hwid"),
            ComponentName("com.huawei.hwid", "OpenIdsService"),
            OpenIdsService("example-oaid-0001", false)
        )
        // The listeners are attached before the first activity, so the first session id and user
        // id sent on the plugin's channels are heard.
        app.dart.listen("ir.dorravo/session_id") { println("Flutter heard session id: $it") }
        app.dart.listen("ir.dorravo/user_id") { println("Flutter heard user id: $it") }
        SdkApi.setOnSessionNumberListener(object : SessionNumberListener {
            override fun onSessionNumberChanged(sessionNumber: Int) = println("Session number: $sessionNumber")
        })

        // setup runs create, start, postCreate, resume and visible, so the first resume reaches
        // the SDK's resumed stream.
        val home = buildActivity(HomeActivity::class.java).setup()
        settle()
        println("Started; config fetched: ${ConfigManagerHolder.getConfigManager().config}")
        // Thread.sleep lets wall-clock time pass, while idleFor only moves the looper's clock.
        Thread.sleep(300)
        home.pause()
        val detail = buildActivity(DetailActivity::class.java).setup()
        Thread.sleep(200)
        detail.pause()
        settle()
        Thread.sleep(600)
        settle()
        // Mode 0 is MODE_PRIVATE.
        val stored = app.getSharedPreferences("metrix_store", 0)
        println("Stored session flow: ${stored.getString("user_session_flow", null)}")

        // Idling one second past the timeout lets session-end work scheduled at the pause fall
        // due; with the default of 30 seconds, this is settle(31000).
        val timeout = ConfigManagerHolder.getConfigManager().config.sessionEndTimeout.toMillis()
        settle(timeout + 1000)
        Thread.sleep(600)
        settle()
        println("Session ended after ${timeout} ms in the background; flow now: ${stored.getString("user_session_flow", null)}")
        home.resume()
        settle()

        // The throw happens inside an SDK task, and settle lets it run before crashes.jsonl is
        // read.
        runOnCpu { throw IllegalStateException("An SDK task failed") }
        settle()
        println("Advertising id: ${AdvertisingInfoProviderHolder.get().advertisingInfo()}")
        File(folder.root, "events.jsonl").forEachLine { println("Server received events: $it") }
        File(folder.root, "crashes.jsonl").forEachLine { println("Server received crash report: $it") }
        server.stop()
    }
}
