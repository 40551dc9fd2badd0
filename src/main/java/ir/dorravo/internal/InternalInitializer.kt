/*
 * Stores the application context, builds the providers component, and makes it reachable both
 * through ServiceRegistry and under the name Internal in the registry. It then installs the SDK's
 * crash handler.
 */
package ir.dorravo.internal

import android.content.Context
import ir.dorravo.component.ServiceRegistry
import ir.dorravo.internal.init.Initializer
import ir.dorravo.internal.providers.AppContextHolder
import ir.dorravo.internal.providers.ProvidersComponent
import ir.dorravo.internal.providers.ProvidersComponentImpl

internal class InternalInitializer : Initializer {
    override fun initialize(context: Context) {
        // The context is stored before the providers are built, so parts that read
        // AppContextHolder can find it.
        AppContextHolder.set(context)
        val providers = ProvidersComponentImpl()
        ServiceRegistry.metrixInternalComponent = providers
        InitializerRegistry.registerComponent("Internal", ProvidersComponent::class.java, providers)
        CrashHandler.install()
    }
}
