/*
 * Declares the Metrix dependency graph as one interface. Callers look it up through
 * InitializerRegistry by this class, as the stamp providers do, and then pull each shared helper,
 * store or session object from its getter. The two inject methods fill background tasks rather
 * than return an object, so a task must be injected before it reads those fields. Because it
 * extends Initializer, the same object also takes part in startup through that contract.
 */
package ir.dorravo.component;

import ir.dorravo.AttributionStore;
import ir.dorravo.ConfigStore;
import ir.dorravo.Identity;
import ir.dorravo.SessionInfo;
import ir.dorravo.UserInfoHolder;
import ir.dorravo.events.EventAttributes;
import ir.dorravo.holder.SessionHolder;
import ir.dorravo.internal.JsonMapper;
import ir.dorravo.internal.init.Initializer;
import ir.dorravo.internal.utils.common.AdvertisingInfoProvider;
import ir.dorravo.internal.utils.common.ApplicationInfoHelper;
import ir.dorravo.internal.utils.common.DeviceInfoHelper;
import ir.dorravo.messaging.EventsPosterTask;
import ir.dorravo.tracking.EventBus;
import ir.dorravo.tracking.EventsStorage;
import ir.dorravo.tracking.SessionManager;
import ir.dorravo.tracking.SessionStamp;
import ir.dorravo.tracking.TaskQueue;
import ir.dorravo.referrer.ReferrerInfoProvider;
import ir.dorravo.session.SessionEndDetectorTask;
import ir.dorravo.sessionflow.SessionFlow;
import ir.dorravo.sessionflow.SessionIdProvider;

public interface MetrixComponent extends Initializer {

    JsonMapper getJsonMapper();

    /**
     * Fills the fields that the task reads; the task itself runs as its work request says.
     */
    void inject(EventsPosterTask task);

    DeviceInfoHelper getDeviceInfoHelper();

    SessionIdProvider getSessionIdProvider();

    ReferrerInfoProvider getReferrerInfo();

    EventBus getEventBus();

    TaskQueue getTaskQueue();

    EventsStorage getEventsStorage();

    SessionHolder getSessionHolder();

    SessionFlow getSessionFlow();

    ConfigStore getConfigStore();

    AdvertisingInfoProvider getAdvertisingInfoProvider();

    UserInfoHolder getUserInfoHolder();

    AttributionStore getAttributionStore();

    SessionInfo getSessionInfo();

    SessionManager getSessionManager();

    EventAttributes getEventAttributes();

    ApplicationInfoHelper getApplicationInfoHelper();

    Identity getIdentity();

    /**
     * Like the poster overload, this fills the end-of-session detector task's fields, so call it
     * before that task uses them.
     */
    void inject(SessionEndDetectorTask task);

    SessionStamp getSessionStamp();

}
