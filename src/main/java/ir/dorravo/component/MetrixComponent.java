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

/**
 * Getters are keyed by return type, not name: getLocationInfo hands out a SessionIdProvider and
 * getTimeProvider an AdvertisingInfoProvider. Go by the type when wiring or calling.
 */
public interface MetrixComponent extends Initializer {

    JsonMapper getAppInfoCollector();

    /**
     * The task is handed to the component for scheduling. When and on which thread it runs is up
     * to the implementation.
     */
    void schedulePoster(EventsPosterTask task);

    DeviceInfoHelper getNetworkInfo();

    SessionIdProvider getLocationInfo();

    ReferrerInfoProvider getReferrerInfo();

    EventBus getEventBus();

    TaskQueue getTaskQueue();

    EventsStorage getEventsStorage();

    SessionHolder getDataProvider();

    SessionFlow getEventManager();

    ConfigStore getConfigStore();

    AdvertisingInfoProvider getTimeProvider();

    UserInfoHolder getSessionProvider();

    AttributionStore getAttributionStore();

    SessionInfo getSessionInfo();

    SessionManager getSessionManager();

    EventAttributes getEventAttributes();

    ApplicationInfoHelper getConfigTimer();

    Identity getIdentity();

    void scheduleSessionEndDetector(SessionEndDetectorTask task);

    SessionStamp getSessionStamp();

}
