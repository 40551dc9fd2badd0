/*
 * Takes one memory snapshot through ActivityManager, lazily on first property access, and reuses
 * it for every later read; screen resolution is instead recomputed on each read.
 */
package ir.dorravo.internal.crashreport

import android.app.ActivityManager
import android.content.Context
import android.graphics.Point
import android.os.Build
import ir.dorravo.internal.utils.common.DeviceInfoHelper

class MemoryInfoProvider(
    private val context: Context,
    private val deviceInfoHelper: DeviceInfoHelper,
) {

    private val activityManager: ActivityManager? by lazy {
        context.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
    }

    private val memoryInfo: MemoryInfo? by lazy {
        queryMemoryInfo()
    }

    private fun queryMemoryInfo(): MemoryInfo? {
        return try {
            val info = ActivityManager.MemoryInfo()
            // When the service is null, info keeps its default field values instead of failing.
            activityManager?.getMemoryInfo(info)

            MemoryInfo(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    info.totalMem
                } else {
                    null
                },
                info.availMem,
                info.lowMemory
            )
        } catch (e: Exception) {
            // Any failure gives null, so all three memory properties then return null.
            null
        }
    }

    val availableMemory: Long?
        get() = memoryInfo?.free

    val totalMemory: Long?
        get() = memoryInfo?.total

    val screenResolution: String
        get() {
            val screenSize: Point = deviceInfoHelper.screenSize()
            // Joins x and y with an asterisk, so a point of 1080 and 1920 gives 1080*1920.
            return screenSize.x.toString() + "*" + screenSize.y
        }

    val isLowMemory: Boolean?
        get() = memoryInfo?.lowMemory
}
