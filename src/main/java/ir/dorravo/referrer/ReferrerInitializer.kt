/*
 * Creates the referrer component from the start's context and makes it reachable through
 * ServiceRegistry and under the name Referrer in InitializerRegistry.
 */
package ir.dorravo.referrer

import android.content.Context
import ir.dorravo.component.ServiceRegistry
import ir.dorravo.internal.InitializerRegistry
import ir.dorravo.internal.init.Initializer
import ir.dorravo.referrer.impl.ReferrerComponent
import ir.dorravo.referrer.impl.ReferrerComponentImpl

internal class ReferrerInitializer : Initializer {
    override fun initialize(context: Context) {
        val referrer = ReferrerComponentImpl(context)
        ServiceRegistry.referrerComponent = referrer
        InitializerRegistry.registerComponent("Referrer", ReferrerComponent::class.java, referrer)
    }
}
