/*
 * Supplies the user global attributes stamp by returning the Metrix component's session info data.
 */
package ir.dorravo.events.stamps

import ir.dorravo.component.MetrixComponent
import ir.dorravo.internal.InitializerRegistry
import ir.dorravo.internal.MetrixException

internal object UserGlobalAttributesStampProvider : StampDataProvider() {

    private lateinit var metrix: MetrixComponent

    override val stampType: StampType
        get() = StampType.USER_GLOBAL_ATTRIBUTES_STAMP

    override val stampData: Map<String, Any?>
        get() {
            // The component is looked up again on every read, so the field is overwritten each
            // time; a missing component throws MetrixException.
            metrix = InitializerRegistry.getComponent(MetrixComponent::class.java)
                ?: throw MetrixException("Error trying to retrieve Metrix instance in stamp data provider")
            return metrix.sessionInfo.data
        }

}
