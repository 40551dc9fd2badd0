/*
 * Guesses whether the app runs on an emulator from Build's constant strings. One matching test is
 * enough, except the brand and device test, where both names must start with generic.
 */
package ir.dorravo.internal.device

import android.os.Build

object SimulatorDetector {
    /**
     * Emulator builds give themselves away in their fingerprint, model, maker or product names.
     */
    fun isSimulator(): Boolean =
        Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown") ||
            Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for") ||
            Build.MANUFACTURER.contains("Genymotion") || Build.HARDWARE in listOf("goldfish", "ranchu") ||
            (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) ||
            Build.PRODUCT.startsWith("sdk") || Build.PRODUCT == "google_sdk"
}
