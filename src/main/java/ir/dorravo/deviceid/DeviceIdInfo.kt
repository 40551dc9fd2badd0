/*
 * Carries an OAID lookup's result; the advertising id is the OAID itself.
 */
package ir.dorravo.deviceid

/**
 * The device's open advertising id and whether its user limited tracking; both are null when no
 * OAID service answered.
 */
data class DeviceIdInfo(val oaid: String?, val oaidTrackLimited: Boolean?) {
    fun advertisingId(): String? = oaid
}
