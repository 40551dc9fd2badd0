/*
 * Answers the SDK's component requests from three kinds of source. The first is object holders
 * that build their value on first use. The second is the providers component that
 * InternalInitializer stores in ServiceRegistry. The third is the lifecycle and referrer
 * components kept in ServiceRegistry. MetrixInitializer registers one instance under the name
 * Metrix, so other parts reach these shared objects through it. The getters backed by
 * metrixInternalComponent only work after InternalInitializer has set that field.
 */
package ir.dorravo.component

import ir.dorravo.AttributionStore
import ir.dorravo.AttributionStoreProvider
import ir.dorravo.ConfigStore
import ir.dorravo.ConfigStoreProvider
import ir.dorravo.IdentityHolder
import ir.dorravo.SessionInfoHolder
import ir.dorravo.UserInfoHolderProvider
import ir.dorravo.tracking.EventBus
import ir.dorravo.data.EventBusProvider
import ir.dorravo.data.EventsStorageHolder
import ir.dorravo.data.SessionManagerHolder
import ir.dorravo.data.SessionStampHolder
import ir.dorravo.data.TaskQueueHolder
import ir.dorravo.events.EventAttributes
import ir.dorravo.events.EventAttributesProvider
import ir.dorravo.events.EventStoreProvider
import ir.dorravo.holder.SessionHolderProvider
import ir.dorravo.messaging.EventsPosterTask
import ir.dorravo.session.SessionEndDetectorTask
import ir.dorravo.sessionflow.SessionFlowProvider
import ir.dorravo.sessionflow.SessionIdProviderHolder

/**
 * Every getter looks its value up again on each call, so it returns whatever that holder or
 * registry holds at call time; nothing is cached here.
 */
internal class MetrixComponentImpl : MetrixComponent {

    /**
     * The JSON mapper, device info helper, advertising info provider and app info all come from
     * the providers component set by InternalInitializer.
     */
    override fun getJsonMapper() = ServiceRegistry.metrixInternalComponent.getJsonMapper()
    /**
     * Only fills the task's eventStore field; nothing is queued or run here, so the caller still
     * has to start the task.
     */
    override fun inject(eventsPosterTask: EventsPosterTask) {
        eventsPosterTask.eventStore = EventStoreProvider.getEventStore()
    }

    override fun getDeviceInfoHelper() = ServiceRegistry.metrixInternalComponent.getDeviceInfoHelper()
    /**
     * This is the same session id provider instance that SdkApi gives its listeners to and that
     * the session holder is built with.
     */
    override fun getSessionIdProvider() = SessionIdProviderHolder.getInstance()
    override fun getReferrerInfo() = ServiceRegistry.referrerComponent.referrerInfo()
    override fun getEventBus(): EventBus = EventBusProvider.getEventBus()
    override fun getTaskQueue() = TaskQueueHolder.getTaskQueue()
    override fun getEventsStorage() = EventsStorageHolder.getEventsStorage()
    override fun getSessionHolder() = SessionHolderProvider.getSessionHolder()
    override fun getSessionFlow() = SessionFlowProvider.getSessionFlow()
    /**
     * ConfigStore and Identity have no members here; each holder makes one on first call.
     */
    override fun getConfigStore(): ConfigStore = ConfigStoreProvider.getConfigStore()
    override fun getAdvertisingInfoProvider() = ServiceRegistry.metrixInternalComponent.getAdvertisingInfoProvider()
    override fun getUserInfoHolder() = UserInfoHolderProvider.getUserInfoHolder()
    override fun getAttributionStore(): AttributionStore = AttributionStoreProvider.getAttributionStore()
    override fun getSessionInfo() = SessionInfoHolder.getSessionInfo()
    override fun getSessionManager() = SessionManagerHolder.getSessionManager()
    override fun getEventAttributes(): EventAttributes = EventAttributesProvider.getEventAttributes()
    override fun getApplicationInfoHelper() = ServiceRegistry.metrixInternalComponent.getAppInfo()
    override fun getIdentity() = IdentityHolder.getIdentity()

    /**
     * Fills both fields the task reads. sessionFlow comes from the same provider that
     * getSessionFlow uses, and foregroundTracker comes from the lifecycle component.
     */
    override fun inject(sessionEndDetectorTask: SessionEndDetectorTask) {
        sessionEndDetectorTask.sessionFlow = SessionFlowProvider.getSessionFlow()
        sessionEndDetectorTask.foregroundTracker = ServiceRegistry.lifecycleComponent.foregroundTracker
    }

    /**
     * The session stamp, like the session manager and task queue, is made on first call and shared
     * afterwards.
     */
    override fun getSessionStamp() = SessionStampHolder.getSessionStamp()
}
