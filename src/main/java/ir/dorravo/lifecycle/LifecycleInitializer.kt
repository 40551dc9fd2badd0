/*
 * Sets up the lifecycle component at SDK start. The component is made reachable through
 * ServiceRegistry and under the name Lifecycle in InitializerRegistry. Its activity callbacks are
 * registered on the Application, and foreground tracking starts last.
 */
package ir.dorravo.lifecycle

import android.app.Application
import android.content.Context
import ir.dorravo.component.ServiceRegistry
import ir.dorravo.internal.InitializerRegistry
import ir.dorravo.internal.init.Initializer
import ir.dorravo.lifecycle.impl.LifecycleComponent
import ir.dorravo.lifecycle.impl.LifecycleComponentImpl

internal class LifecycleInitializer : Initializer {
    override fun initialize(context: Context) {
        val lifecycle = LifecycleComponentImpl()
        ServiceRegistry.lifecycleComponent = lifecycle
        InitializerRegistry.registerComponent("Lifecycle", LifecycleComponent::class.java, lifecycle)
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(lifecycle.activityCallbacks)
        lifecycle.foregroundTracker.startTracking()
    }
}
