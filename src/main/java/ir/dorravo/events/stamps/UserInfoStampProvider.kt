/*
 * Supplies the user info stamp, a one-entry map holding the Metrix component's user ID.
 */
package ir.dorravo.events.stamps

import ir.dorravo.component.MetrixComponent
import ir.dorravo.internal.InitializerRegistry
import ir.dorravo.internal.MetrixException

internal object UserInfoStampProvider : StampDataProvider() {

    private lateinit var metrix: MetrixComponent

    override val stampType: StampType
        get() = StampType.USER_INFO_STAMP

    override val stampData: Map<String, Any?>
        get() {
            // The component is fetched on every read; if InitializerRegistry has none,
            // MetrixException is thrown.
            metrix = InitializerRegistry.getComponent(MetrixComponent::class.java)
                ?: throw MetrixException("Error trying to retrieve Metrix instance in stamp data provider")
            // An empty user ID becomes null, so "" yields mapOf("userId" to null) and the key is
            // still present.
            return mapOf(
                "userId" to metrix.userInfoHolder.userId.takeIf { it.isNotEmpty() }
            )
        }
}
