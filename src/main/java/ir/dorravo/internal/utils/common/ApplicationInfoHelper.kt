/*
 * Reads facts about the host app from its own package record. Every call asks the package manager
 * again and nothing is cached. The holder keeps one helper built from the application context.
 */
package ir.dorravo.internal.utils.common

import android.content.Context
import android.content.pm.PackageInfo
import ir.dorravo.internal.providers.AppContextHolder

/**
 * The host app's package facts; each is null when the package manager cannot tell it.
 */
class ApplicationInfoHelper(private val context: Context) {

    /**
     * Any failure, such as the package not being found, becomes null, so each getter that depends
     * on it returns null instead of throwing.
     */
    private fun packageInfo(): PackageInfo? = try {
        context.packageManager.getPackageInfo(context.packageName, 0)
    } catch (e: Exception) {
        null
    }

    fun versionName(): String? = packageInfo()?.versionName

    fun versionCode(): Long? = packageInfo()?.longVersionCode

    fun installTime(): Long? = packageInfo()?.firstInstallTime

    fun targetSdk(): Int? = context.applicationInfo?.targetSdkVersion
}

object ApplicationInfoHelperHolder {
    private var instance: ApplicationInfoHelper? = null

    fun get(): ApplicationInfoHelper = instance ?: ApplicationInfoHelper(AppContextHolder.get()).also { instance = it }
}
