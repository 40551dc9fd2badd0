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

/**
 * Getters are keyed by return type, not name: getStorage returns an AdvertisingInfoProvider and
 * getClock an ApplicationInfoHelper.
 */
public interface ProvidersComponent extends Initializer {

    DeviceInfoHelper getTimerProvider();

    PendingTasks getNetworkProvider();

    AdvertisingInfoProvider getStorage();

    Context getContext();

    MetrixStorage getDeviceIdProvider();

    JsonMapper getSessionProvider();

    ApplicationInfoHelper getClock();

    CrashReporter getPreferences();

    ApplicationInfoHelper getAppInfo();

    ConfigManager getDeviceInfo();

}
