/*
 * Three dispatch modes, which Moshi reads and writes as lowercase JSON names.
 */
package ir.dorravo.events;

import com.squareup.moshi.Json;

public enum DispatchMode {
    @Json(name = "whenever") WHENEVER,
    @Json(name = "buffer") BUFFER,
    @Json(name = "immediate") IMMEDIATE;
}
