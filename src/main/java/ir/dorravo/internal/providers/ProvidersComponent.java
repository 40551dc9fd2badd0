/*
 * Exposes the lower-level services held in ServiceRegistry.metrixInternalComponent, such as the
 * Android Context, storage, config manager, crash reporter and pending tasks. It extends
 * Initializer like MetrixComponent and repeats some of its getters, though app info is named
 * getAppInfo here rather than getApplicationInfoHelper.
 */
package ir.dorravo.internal.providers;

import android.content.Context;

import ir.dorravo.internal.ConfigManager;
import ir.dorravo.internal.JsonMapper;
import ir.dorravo.internal.MetrixStorage;
import ir.dorravo.internal.PendingTasks;
import ir.dorravo.internal.init.Initializer;
import ir.dorravo.internal.utils.common.AdvertisingInfoProvider;
import ir.dorravo.internal.utils.common.ApplicationInfoHelper;
import ir.dorravo.internal.utils.common.DeviceInfoHelper;
import ir.dorravo.internal.crashreport.CrashReporter;

public interface ProvidersComponent extends Initializer {

    DeviceInfoHelper getDeviceInfoHelper();

    PendingTasks getPendingTasks();

    AdvertisingInfoProvider getAdvertisingInfoProvider();

    Context getContext();

    MetrixStorage getMetrixStorage();

    JsonMapper getJsonMapper();

    CrashReporter getCrashReporter();

    ApplicationInfoHelper getAppInfo();

    ConfigManager getConfigManager();

}
