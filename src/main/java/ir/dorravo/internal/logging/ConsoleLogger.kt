package ir.dorravo.internal.logging

/**
 * Single shared instance; being an object keeps any other from being made.
 */
object ConsoleLogger : Logger(null, null, LogLevel.WARN.ordinal, null)
