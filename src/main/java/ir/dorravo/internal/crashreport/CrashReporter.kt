package ir.dorravo.internal.crashreport

import android.content.Context
import ir.dorravo.internal.ConfigManager
import ir.dorravo.internal.device.SimulatorDetector
import ir.dorravo.internal.logging.LogLevel
import ir.dorravo.internal.network.NetworkCourier
import ir.dorravo.internal.sentry.model.AppModel
import ir.dorravo.internal.sentry.model.ContextModel
import ir.dorravo.internal.sentry.model.DeviceModel
import ir.dorravo.internal.sentry.model.ExceptionModel
import ir.dorravo.internal.sentry.model.FrameModel
import ir.dorravo.internal.sentry.model.ModulesModel
import ir.dorravo.internal.sentry.model.OSModel
import ir.dorravo.internal.sentry.model.SdkModel
import ir.dorravo.internal.sentry.model.SentryCrashModel
import ir.dorravo.internal.sentry.model.StackTraceModel
import ir.dorravo.internal.sentry.model.TagsModel
import ir.dorravo.internal.sentry.model.UserModel
import ir.dorravo.internal.utils.common.AdvertisingInfoProvider
import ir.dorravo.internal.utils.common.ApplicationInfoHelper
import ir.dorravo.internal.utils.common.DeviceInfoHelper
import ir.dorravo.internal.utils.common.handle
import java.util.Locale

/**
 * This class serves to report unexpected crashes in the SDK code to backend.
 */
class CrashReporter(
    private val context: Context,
    private val networkCourier: NetworkCourier,
    private val applicationInfoHelper: ApplicationInfoHelper,
    private val deviceInfoHelper: DeviceInfoHelper,
    private val advertisingInfoProvider: AdvertisingInfoProvider,
    private val memoryInfoProvider: MemoryInfoProvider,
    private val config: ConfigManager
) {

    /**
     * Creates list of [ExceptionModel] for received [throwable].
     * It's used to prepare cause tree of this throwable and all of it's causes.
     */
    private fun buildExceptionModels(throwable: Throwable): List<ExceptionModel> {
        // Holds the throwable followed by its causes, outermost first, with at most five entries.
        val throwables = mutableListOf<Throwable>()

        // Building list of causes to prevent recursive function approach.
        // This is more efficient and prevents recursion mistakes on memory usage and stackOverflow caused by crash reporter itself.
        throwables.add(throwable)
        // The cap of five also ends the walk when causes form a cycle, e.g. A caused by B caused
        // by A.
        var cause = throwable.cause
        // Also limiting cause list to five to prevent them to grow infinitely.
        while (cause != null && throwables.size < 5) {
            throwables.add(cause)
            cause = cause.cause
        }

        // One model per entry, in the same order, so the first model is the thrown exception and
        // the last is the deepest cause kept.
        return throwables.map { exception ->

            //some utils values that may be used multiple time below, are accessed here to prevent multiple access overhead
            val className = exception.javaClass.canonicalName
            // May be null; it is passed on as is.
            val message = exception.message

            // One frame per stack element, keeping the stack trace's top-first order.
            val frames = exception.stackTrace.map { element ->
                FrameModel(
                    element.className,
                    element.className,
                    element.isNativeMethod,
                    element.methodName,
                    element.lineNumber
                )
            }
            val stackTrace = StackTraceModel(frames)
            // canonicalName is null for anonymous and local classes, so the model's class name can
            // be null.
            ExceptionModel(className, message, stacktrace = stackTrace)
        }
    }

    /**
     * Builds and sends a crash report to backend using given throwable as exception
     */
    fun sendCrashReport(
        throwable: Throwable,
        tag: String? = null,
        level: Int = LogLevel.ERROR.ordinal
    ) {
        // Only Exception is caught. An Error thrown while gathering fields propagates to the
        // caller and nothing is sent.
        val crashReport: SentryCrashModel = try {
            // Falls back to the direct cause's message only, then to an empty string. Deeper
            // causes are not consulted.
            val message = throwable.message
                ?: throwable.cause?.message
                ?: ""
            // The version string appears in three places here; keep them equal when it changes.
            SentryCrashModel(
                message,
                "1.5.1",
                ModulesModel("1.5.1"),
                ContextModel(
                    SdkModel("1.5.1", 100500199),
                    AppModel(
                        context.applicationContext.applicationInfo.name,
                        applicationInfoHelper.versionName(),
                        applicationInfoHelper.installTime(),
                        packageName = context.applicationContext.packageName,
                        versionCode = applicationInfoHelper.versionCode(),
                        targetSdk = applicationInfoHelper.targetSdk()
                    ),
                    OSModel(
                        "Android",
                        deviceInfoHelper.osVersion(),
                        deviceInfoHelper.apiLevel(),
                        deviceInfoHelper.rooted()
                    ),
                    DeviceModel(
                        deviceInfoHelper.model(),
                        deviceInfoHelper.model()?.uppercase(Locale.ENGLISH),
                        deviceInfoHelper.brand(),
                        deviceInfoHelper.product(),
                        deviceInfoHelper.arch(),
                        deviceInfoHelper.deviceId(),
                        memoryInfoProvider.totalMemory,
                        memoryInfoProvider.availableMemory,
                        memoryInfoProvider.isLowMemory,
                        SimulatorDetector.isSimulator(),
                        deviceInfoHelper.cpuCount(),
                        screenResolution = memoryInfoProvider.screenResolution
                    ),
                    UserModel(advertisingInfoProvider.advertisingInfo()?.advertisingId())
                ),
                TagsModel(
                    deviceInfoHelper.deviceId(),
                    context.applicationContext.packageName,
                    versionCode = applicationInfoHelper.versionCode(),
                    targetSdk = applicationInfoHelper.targetSdk(),
                    releaseChannel = ReleaseChannel.STABLE.toString(),
                    level = "error",
                    osVersion = deviceInfoHelper.osVersion(),
                    rooted = deviceInfoHelper.rooted()
                ),
                exception = buildExceptionModels(throwable)
            )
        } catch (e: Exception) {
            // This block will execute if building the crash report itself throws an exception.
            // In this cas we make an crash report with default fields, because we don't want crash report itself effects rest of SDK code.
            SentryCrashModel()
        }
        // Send the crash data to backend
        networkCourier.send(config.config.crashReportUrl(), crashReport).handle(
            retryConditionCodes = arrayOf()
        )
    }

    /**
     * toString gives the lowercase name, e.g. STABLE becomes "stable", which is what goes into the
     * tags.
     */
    enum class ReleaseChannel {
        DEVELOPMENT,
        ALPHA,
        BETA,
        STABLE;

        override fun toString(): String {
            return name.lowercase(Locale.getDefault())
        }

    }
}
