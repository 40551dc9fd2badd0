/*
 * Holds the application context that the SDK's helpers are built from.
 */
package ir.dorravo.internal.providers

import android.content.Context

/**
 * The application context, set by the start before any part asks for it.
 */
object AppContextHolder {
    private lateinit var context: Context

    fun set(context: Context) {
        // Only the application context is kept, so an activity passed in is not held for the life
        // of the process.
        this.context = context.applicationContext
    }

    /**
     * Reading the lateinit field throws if set has not run yet.
     */
    fun get(): Context = context
}
