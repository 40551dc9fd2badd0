/*
 * Passes each entry along a chain: a logger may print it, then always hands it to its own listener
 * and its parent, which repeat the same steps against their own thresholds. So a child with a high
 * minLevel can still have its entries printed by a parent with a lower one. The helpers build a
 * LogEntry from a tag, a message, an optional throwable and key-value data.
 */
package ir.dorravo.internal.logging

import android.util.Log

/**
 * Hands each entry to [listener] and to [parent], and prints it to the Android log when its
 * level's ordinal is at least [minLevel] (3 prints warn, error and wtf). [name] prefixes the
 * printed tag.
 */
open class Logger(
    private val name: String?,
    private val listener: LogListener?,
    private val minLevel: Int,
    private val parent: Logger?
) {

    class LogEntry(
        val tag: String,
        val message: String?,
        val level: LogLevel,
        val throwable: Throwable?,
        val data: Map<String, Any?> = emptyMap()
    ) {
        /**
         * Joins the parts that exist with spaces and leaves out empty data. For example, the
         * message Failed with data id=3 and no throwable gives "Failed {id=3}".
         */
        override fun toString(): String =
            listOfNotNull(message, data.takeIf { it.isNotEmpty() }, throwable?.stackTraceToString()).joinToString(" ")
    }

    fun log(entry: LogEntry) {
        // The Android priority is the ordinal plus Log.VERBOSE: WARN's ordinal 3 gives 5, which is
        // Log.WARN. The tag joins the name and the entry's tag, so name Sdk and tag Init print as
        // Sdk.Init. ConsoleLogger has no name, so it prints just Init.
        if (entry.level.ordinal >= minLevel) {
            // Android's priorities run from VERBOSE (2) to ASSERT (7), in the order of LogLevel.
            Log.println(entry.level.ordinal + Log.VERBOSE, listOfNotNull(name, entry.tag).joinToString("."), entry.toString())
        }
        // The listener and the parent get every entry, whatever its level.
        listener?.onLog(entry)
        parent?.log(entry)
    }

    fun debug(tag: String, message: String, vararg data: Pair<String, Any?>) =
        log(LogEntry(tag, message, LogLevel.DEBUG, null, data.toMap()))

    fun info(tag: String, message: String, vararg data: Pair<String, Any?>) =
        log(LogEntry(tag, message, LogLevel.INFO, null, data.toMap()))

    /**
     * Because throwable has a default value and comes before the vararg, pairs can only follow an
     * explicit throwable argument, null included.
     */
    fun warn(tag: String, message: String, throwable: Throwable? = null, vararg data: Pair<String, Any?>) =
        log(LogEntry(tag, message, LogLevel.WARN, throwable, data.toMap()))

    fun error(tag: String, message: String, throwable: Throwable? = null, vararg data: Pair<String, Any?>) =
        log(LogEntry(tag, message, LogLevel.ERROR, throwable, data.toMap()))

    /**
     * The throwable's message may be null; toString then shows only the stack trace.
     */
    fun error(tag: String, throwable: Throwable) = log(LogEntry(tag, throwable.message, LogLevel.ERROR, throwable))

    fun w(tag: String, throwable: Throwable) = log(LogEntry(tag, throwable.message, LogLevel.WARN, throwable))

    /**
     * e and w are short forms that take only a throwable.
     */
    fun e(tag: String, throwable: Throwable) = error(tag, throwable)
}
