/*
 * Log severities in rising order, so ordinal comparisons rank them; Moshi maps each one to its
 * lowercase JSON name.
 */
package ir.dorravo.internal.logging;

import com.squareup.moshi.Json;

public enum LogLevel {
    @Json(name = "trace") TRACE,    // 0
    @Json(name = "debug") DEBUG,   // 1
    @Json(name = "info") INFO,    // 2
    @Json(name = "warn") WARN,    // 3
    @Json(name = "error") ERROR,   // 4
    @Json(name = "wtf") WTF;    // 5
}
