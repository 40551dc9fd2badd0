/*
 * Data classes for the crash report's JSON, with no logic. SentryCrashModel is the root.
 * ContextModel groups the sdk, app, OS, device and user details, TagsModel repeats some of them as
 * flat tags, and each ExceptionModel carries a type, a value and a list of frames. The field names
 * become JSON keys through the SDK's Moshi, as CrashTest reads them back.
 */
package ir.dorravo.internal.sentry.model

/**
 * The crash report that CrashReporter posts: the thrown exception and its causes, with the app,
 * OS, device and user they happened on. Every field may be null.
 */
data class SentryCrashModel(
    val message: String? = null,
    val release: String? = null,
    val modules: ModulesModel? = null,
    val contexts: ContextModel? = null,
    val tags: TagsModel? = null,
    val exception: List<ExceptionModel>? = null,
)

data class ModulesModel(val sdkVersion: String?)

data class ContextModel(
    val sdk: SdkModel?,
    val app: AppModel?,
    val os: OSModel?,
    val device: DeviceModel?,
    val user: UserModel?,
)

data class SdkModel(val versionName: String?, val versionCode: Int?)

data class AppModel(
    val appName: String?,
    val versionName: String?,
    val installTime: Long?,
    val packageName: String?,
    val versionCode: Long?,
    val targetSdk: Int?,
)

data class OSModel(val name: String?, val version: String?, val apiLevel: Int?, val rooted: Boolean?)

data class DeviceModel(
    val model: String?,
    val modelId: String?,
    val brand: String?,
    val product: String?,
    val arch: String?,
    val deviceId: String?,
    val totalMemory: Long?,
    val freeMemory: Long?,
    val lowMemory: Boolean?,
    val simulator: Boolean?,
    val cpuCount: Int?,
    val screenResolution: String?,
)

/**
 * CrashTest expects the id from the bound OAID service here.
 */
data class UserModel(val advertisingId: String?)

data class TagsModel(
    val deviceId: String?,
    val packageName: String?,
    val versionCode: Long?,
    val targetSdk: Int?,
    val releaseChannel: String?,
    val level: String?,
    val osVersion: String?,
    val rooted: Boolean?,
)

/**
 * type holds the exception's class name, as in java.lang.IllegalStateException in CrashTest, and
 * value holds its message.
 */
data class ExceptionModel(val type: String?, val value: String?, val stacktrace: StackTraceModel?)

data class StackTraceModel(val frames: List<FrameModel>)

data class FrameModel(
    val module: String?,
    val className: String?,
    val native: Boolean?,
    val function: String?,
    val lineNumber: Int?,
)
