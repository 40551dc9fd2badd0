package ir.dorravo

import android.app.Activity
import android.os.Looper
import ir.dorravo.internal.InitializerRegistry
import ir.dorravo.internal.ThreadPools
import ir.dorravo.sessionflow.SessionFlowProvider
import org.junit.Test
import ir.dorravo.example.AndroidProcessRunner
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class FirstActivity : Activity()
class SecondActivity : Activity()

@RunWith(AndroidProcessRunner::class)
class SmokeTest {
    fun drain() = ThreadPools.getComputationThread().submit {}.get()

    @Test
    fun smoke() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        println("pkg=" + app.packageName + " providers=" + app.packageManager.getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_PROVIDERS).providers?.map { it.name })
        println("init=" + InitializerRegistry.isInitialized() + " ids=" + InitializerRegistry.getComponentIds())
        println("t0=" + System.currentTimeMillis())
        val a = Robolectric.buildActivity(FirstActivity::class.java).setup()
        drain()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        println("t1=" + System.currentTimeMillis())
        a.pause()
        drain()
        val flow = SessionFlowProvider.getSessionFlow()
        println("flow=" + flow.sessionActivities + " id=" + flow.sessionIdProvider.sessionId + " n=" + flow.sessionIdProvider.sessionNumber)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40))
        drain()
        println("after end flow=" + flow.sessionActivities + " new=" + flow.sessionIdProvider.newSession)
    }
}
