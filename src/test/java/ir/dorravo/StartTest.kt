/*
 * Checks the SDK's start: which components the registry holds and in what order, that
 * ServiceRegistry points at the same instances, and that activity callbacks reach the lifecycle
 * streams and the foreground flag.
 */
package ir.dorravo

import ir.dorravo.component.MetrixComponent
import ir.dorravo.component.ServiceRegistry
import ir.dorravo.example.HomeActivity
import ir.dorravo.internal.InitializerRegistry
import ir.dorravo.internal.providers.ProvidersComponent
import ir.dorravo.internal.utils.common.relay.subscribe
import ir.dorravo.lifecycle.impl.LifecycleComponent
import ir.dorravo.referrer.impl.ReferrerComponent
import ir.dorravo.sessionflow.SessionFlowProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric.buildActivity

class StartTest : SdkProcessTest() {

    @Test
    fun theStartRunsTheInitializersInOrderAndSkipsMissingModules() {
        // Reading app gets the Application, and the registry is already initialized right after.
        app
        assertTrue(InitializerRegistry.isInitialized())
        assertEquals(listOf("Internal", "Lifecycle", "Referrer", "Metrix"), InitializerRegistry.getComponentIds().keys.toList())
        // ServiceRegistry's fields must be the very instances the registry holds, not copies.
        assertSame(ServiceRegistry.metrixInternalComponent, InitializerRegistry.getComponent<ProvidersComponent>())
        assertSame(ServiceRegistry.lifecycleComponent, InitializerRegistry.getComponent<LifecycleComponent>())
        assertSame(ServiceRegistry.referrerComponent, InitializerRegistry.getComponent<ReferrerComponent>())
        // The session flow is compared only after the SDK thread has run what the start queued.
        drainSdk()
        assertSame(SessionFlowProvider.getSessionFlow(), InitializerRegistry.getComponent<MetrixComponent>()!!.sessionFlow)
    }

    @Test
    fun activityEventsReachTheLifecycleStreamsAndTheForegroundFlag() {
        app
        val lifecycle = InitializerRegistry.getComponent<LifecycleComponent>()!!
        val seen = mutableListOf<String>()
        // The subscription comes before the activity exists, so its first callbacks are caught.
        lifecycle.lifecycleStreams.createdActivityStream.subscribe { seen += "created ${it.javaClass.simpleName}" }
        lifecycle.lifecycleStreams.resumedNameStream.subscribe { seen += "resumed $it" }
        lifecycle.lifecycleStreams.pausedNameStream.subscribe { seen += "paused $it" }

        val home = buildActivity(HomeActivity::class.java).setup()
        drainSdk()
        assertTrue(lifecycle.foregroundTracker.isForeground)
        home.pause()
        drainSdk()
        // The foreground flag drops at the pause itself, with no wait for the 1000 ms session
        // timeout.
        assertFalse(lifecycle.foregroundTracker.isForeground)
        assertEquals(listOf("created HomeActivity", "resumed HomeActivity", "paused HomeActivity"), seen)
    }
}
