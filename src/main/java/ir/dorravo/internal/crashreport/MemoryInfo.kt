/*
 * Holds total and free memory and the low-memory flag, each nullable.
 */
package ir.dorravo.internal.crashreport

data class MemoryInfo(
    val total: Long?,
    val free: Long?,
    val lowMemory: Boolean?,
)
