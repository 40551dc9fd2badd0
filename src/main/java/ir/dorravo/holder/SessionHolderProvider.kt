/*
 * Builds one session holder on first call, from a new LegacyDatabase and the shared session id
 * provider, and returns that holder afterwards.
 */
package ir.dorravo.holder

import ir.dorravo.data.LegacyDatabase
import ir.dorravo.sessionflow.SessionIdProviderHolder

object SessionHolderProvider {
    private var instance: SessionHolder? = null

    fun getSessionHolder(): SessionHolder =
        instance ?: SessionHolder(LegacyDatabase(), SessionIdProviderHolder.getInstance()).also { instance = it }
}
