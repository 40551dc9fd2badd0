/*
 * Carries one ConfigManager as a read-only property, visible within the module.
 */
package ir.dorravo.holder

import ir.dorravo.internal.ConfigManager

internal class ServerConfigHolder(val serverConfig: ConfigManager)
