/*
 * Shared base and helpers for tests that run the SDK against a local AnalyticsServer. Each test
 * gets a fresh temporary folder holding the config file and the server's jsonl files, so posts()
 * sees only that test's posts. The get operators let a test walk parsed JSON as
 * first["events"][0]["type"].
 */
package ir.dorravo

import android.app.Application
import android.os.Looper
import ir.dorravo.example.AndroidProcessRunner
import ir.dorravo.internal.JsonMapper
import ir.dorravo.internal.ThreadPools
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.AnalyticsServer
import java.io.File
import java.net.URI
import java.time.Duration

/** Waits until the SDK's thread has run what was queued on it. */
fun drainSdk() {
    // The empty task's future completes only after the tasks queued ahead of it have run.
    ThreadPools.getComputationThread().submit {}.get()
}

/** Moves the main looper's clock on and runs what falls due, such as the WorkManager stand-in's work. */
fun idleMain(millis: Long = 0) {
    // Draining first lets work the SDK posts to the main looper be queued before the clock moves;
    // draining afterwards runs whatever that work hands back to the SDK thread.
    drainSdk()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    drainSdk()
}

fun parse(json: String): Map<*, *> = JsonMapper().adapter(Map::class.java).fromJson(json)!!

@Suppress("UNCHECKED_CAST")
operator fun Any?.get(key: String): Any? = (this as Map<String, Any?>)[key]

operator fun Any?.get(index: Int): Any? = (this as List<*>)[index]

/**
 * A test that starts the SDK in a process of its own, pointed at the stand-in server by the build's
 * `ir.dorravo.server` setting.
 */
@RunWith(AndroidProcessRunner::class)
abstract class SdkProcessTest {
    @get:Rule
    val folder = TemporaryFolder()

    lateinit var server: AnalyticsServer
    /** The stand-in's port, from the server setting that the build gives the test JVM. */
    val port = URI(System.getProperty("ir.dorravo.server")).port

    val app: Application get() = RuntimeEnvironment.getApplication()

    val configFile: File get() = File(folder.root, "config.json")

    /**
     * This sessionEndTimeout of 1000 ms is why the tests wait 1100 ms for a session to end.
     */
    open val config = """{"updateInterval": 86400000, "sessionEndTimeout": 1000, "crashReportPath": "crashes"}"""

    @Before
    fun startServer() {
        configFile.writeText(config)
        server = AnalyticsServer(configFile.toPath(), folder.root.toPath())
        server.start(port)
    }

    @After
    fun stopServer() = server.stop()

    /** What the server kept of the posts of one kind, such as "events" or "crashes". */
    fun posts(kind: String): List<Map<*, *>> =
        File(folder.root, "$kind.jsonl").takeIf { it.exists() }?.readLines()?.map(::parse) ?: emptyList()
}
