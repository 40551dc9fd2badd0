/*
 * Checks that the Flutter plugin passes session and user ids to Dart listeners, and that a
 * cancelled channel stops getting events.
 */
package ir.dorravo

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import ir.dorravo.example.HomeActivity
import ir.dorravo.component.MetrixComponent
import ir.dorravo.flutter.AnalyticsFlutterPlugin
import ir.dorravo.internal.InitializerRegistry
import ir.dorravo.sessionflow.SessionFlowProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric.buildActivity

class FlutterTest : SdkProcessTest() {

    @Test
    fun theDartSideHearsSessionAndUserIdsUntilItCancels() {
        val dart = BinaryMessenger()
        // Attaching registers the stream handlers that listen needs; listening before this would
        // find no handler and throw.
        AnalyticsFlutterPlugin().onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(dart))
        val heard = mutableListOf<Any?>()
        dart.listen("ir.dorravo/session_id") { heard += "session $it" }
        dart.listen("ir.dorravo/user_id") { heard += "user $it" }

        val home = buildActivity(HomeActivity::class.java).setup()
        idleMain()
        val flow = SessionFlowProvider.getSessionFlow()
        val userId = InitializerRegistry.getComponent<MetrixComponent>()!!.userInfoHolder.userId
        assertEquals(listOf("session ${flow.sessionIdProvider.sessionId}", "user $userId"), heard)

        dart.cancel("ir.dorravo/session_id")
        home.pause()
        idleMain(1100)
        // A pause past the 1000 ms timeout and a resume start a new session, yet the cancelled
        // channel adds nothing and the user channel brings no new event, so heard stays at two.
        home.resume()
        idleMain()
        assertEquals(2, heard.size)
    }
}
