/*
 * Lazily builds one shared SessionFlow on the first request, wiring it from the service registry
 * and the holder objects, and returns that same instance afterwards.
 */
package ir.dorravo.sessionflow

import ir.dorravo.component.ServiceRegistry
import ir.dorravo.events.EventCourierComponent

internal object SessionFlowProvider {
    private lateinit var instance: SessionFlow

    fun getSessionFlow(): SessionFlow {
        // isInitialized guards the lateinit field, which would throw if it were read before
        // assignment.
        if (!::instance.isInitialized) {
            instance = SessionFlow(
                EventCourierComponent.getEventCourier(),
                ServiceRegistry.metrixInternalComponent.configManager,
                AppLifecycleListenerHolder.getInstance(),
                SessionIdProviderHolder.getInstance(),
                ServiceRegistry.referrerComponent.context,
                LastSessionHolderHolder.getInstance(),
                ServiceRegistry.referrerComponent.metrixStorage
            )
        }
        return instance
    }
}
