/*
 * Reads facts about the device: build constants from android.os.Build, the processor count from
 * the runtime, the Android ID, a root guess from fixed paths, the display's real size and the
 * active network's transport. Only the Android ID, the screen size and the network lookups use the
 * context. The holder builds one helper from the application context on its first get.
 */
package ir.dorravo.internal.utils.common

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings
import android.view.WindowManager
import ir.dorravo.internal.providers.AppContextHolder
import java.io.File

/**
 * The connection the device uses now: "wifi", "cellular", "ethernet", "other" or "none".
 */
class ConnectionInfo(val type: String)

class DeviceInfoHelper(private val context: Context) {

    fun osVersion(): String? = Build.VERSION.RELEASE

    fun apiLevel(): Int = Build.VERSION.SDK_INT

    fun model(): String? = Build.MODEL

    fun brand(): String? = Build.BRAND

    fun product(): String? = Build.PRODUCT

    /**
     * SUPPORTED_ABIS lists ABIs in order of preference, so this gives the preferred one, or null
     * when the array is empty.
     */
    fun arch(): String? = Build.SUPPORTED_ABIS.firstOrNull()

    fun cpuCount(): Int = Runtime.getRuntime().availableProcessors()

    @SuppressLint("HardwareIds")
    fun deviceId(): String? = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    /**
     * A device counts as rooted when an su binary lies in one of the usual places.
     */
    fun rooted(): Boolean =
        listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk").any { File(it).exists() }

    @Suppress("DEPRECATION")
    fun screenSize(): Point {
        // getRealSize fills the point with the full display size in pixels, including system bars.
        // The display calls are deprecated, which is why deprecation warnings are suppressed here.
        val point = Point()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealSize(point)
        return point
    }

    fun getNetworkInfo(): ConnectionInfo {
        // A missing connectivity service, no active network, or no capabilities for it all give
        // "none".
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val capabilities = connectivity?.getNetworkCapabilities(connectivity.activeNetwork)
            ?: return ConnectionInfo("none")
        return ConnectionInfo(
            when {
                // The checks run in this order, so a network that reports both Wi-Fi and cellular
                // transports counts as "wifi".
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
                else -> "other"
            }
        )
    }
}

object DeviceInfoHelperHolder {
    private var instance: DeviceInfoHelper? = null

    fun get(): DeviceInfoHelper =
        instance ?: DeviceInfoHelper(AppContextHolder.get()).also { instance = it }
}
