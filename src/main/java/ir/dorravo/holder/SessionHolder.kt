/*
 * Bundles a LegacyDatabase and a SessionIdProvider into one read-only holder.
 */
package ir.dorravo.holder

import ir.dorravo.data.LegacyDatabase
import ir.dorravo.sessionflow.SessionIdProvider

class SessionHolder(val legacyDatabase: LegacyDatabase, val sessionIdProvider: SessionIdProvider)
