package ir.dorravo

/**
 * Where the server attributes this install to; every field is null until it says.
 */
data class AttributionData(
    val source: String? = null,
    val campaign: String? = null,
    val adSet: String? = null,
    val ad: String? = null,
    val trackerToken: String? = null,
    val subId: String? = null,
)
