/*
 * Keeps the persisted list of activities in the current session and turns activity resumes and
 * pauses into session state. A resume on an empty list starts a session, appends a different
 * activity, or restarts the timer of the repeated last one. A pause adds elapsed time to the last
 * entry. The pause and resume markers stamp activityPauseTime and emit a flag on sessionEndSignal.
 */
package ir.dorravo.sessionflow

import android.content.Context
import ir.dorravo.events.DispatchMode
import ir.dorravo.events.EventCourier
import ir.dorravo.internal.ConfigManager
import ir.dorravo.internal.MetrixStorage
import ir.dorravo.internal.logging.ConsoleLogger
import ir.dorravo.internal.runOnCpu
import ir.dorravo.internal.utils.common.IdGenerator
import ir.dorravo.internal.utils.common.Time
import ir.dorravo.internal.utils.common.now
import ir.dorravo.internal.utils.common.relay.ValueSubject
import ir.dorravo.messaging.SessionStartEvent
import ir.dorravo.session.SessionActivity
import ir.dorravo.session.SessionException
import java.util.concurrent.TimeUnit

class SessionFlow(
    private val eventCourier: EventCourier,
    val serverConfig: ConfigManager,
    private val appLifecycleListener: AppLifecycleListener,
    val sessionIdProvider: SessionIdProvider,
    val context: Context,
    private val lastSessionHolder: LastSessionHolder,
    metrixStorage: MetrixStorage
) {

    /**
     * Entries are edited in place, so every such edit is followed by flush().
     */
    internal val sessionActivities = metrixStorage.createStoredList("user_session_flow", SessionActivity::class.java)

    /**
     * Persisted flag that stays true until the first resume finds the flow empty, and it gates the
     * one-time session start event.
     */
    private var firstSession by metrixStorage.booleanPreference("is_first_session", true)

    val sessionEndSignal = ValueSubject<Boolean>()

    private var activityPauseTime by metrixStorage.objectPreference("activity_pause_time", Time(0, TimeUnit.MILLISECONDS), Time::class.java)

    /**
     * Both markers store the same timestamp; only the emitted flag separates resumed (true) from
     * paused (false).
     */
    fun markSessionPaused() {
        activityPauseTime = now()
        sessionEndSignal.next(false)
    }

    fun markSessionResumed() {
        activityPauseTime = now()
        sessionEndSignal.next(true)
    }

    internal fun addActivity(activityName: String) {
        // New entries start with zero accumulated duration.
        sessionActivities.add(SessionActivity(activityName, now(), now(), 0L))
        ConsoleLogger.info("Session", "Added a new activity to session", "Session" to sessionActivities)
    }

    fun accumulateActivityDuration(activityName: String) {
        // Precondition: the flow is non-empty and its last entry is the paused activity. Otherwise
        // the SessionException carries both names for logging.
        if (sessionActivities.isEmpty()) throw SessionException("SessionFlow is empty", "Activity Name" to activityName)
        if (sessionActivities.last().name != activityName) {
            throw SessionException(
                "Wrong value as last seen activity in sessionFlow",
                "Expected Last Seen Activity" to activityName,
                "Last Activity In Session" to sessionActivities.last().name
            )
        }
        sessionActivities.last().let {
            // Example: with startTime 10,000 ms, now 13,500 ms and a prior duration of 2,000, the
            // duration becomes 5,500 ms.
            it.duration += (now() - it.startTime).toMillis()
        }
        sessionActivities.flush()
    }

    internal fun updateActivity(newActivityName: String) {
        if (sessionActivities.isEmpty()) {
            addActivity(newActivityName)

            // This runs only while newSession is set. It assigns an id from
            // IdGenerator.generate(16) and increments the stored number, so the default -1 becomes
            // 0. It then clears the flag so later empty-flow resumes do not renumber.
            sessionIdProvider
                .takeIf { it.newSession }
                ?.run {
                    sessionId = IdGenerator.generate(16)
                    sessionNumber += 1
                    newSession = false

                    /** Notify session id observer **/
                    sessionIdListener?.let { runOnCpu(SessionIdNotifier(it, this)) }

                    /** Notify session number observer **/
                    sessionNumberListener?.let { runOnCpu(SessionNumberNotifier(it, this)) }

                }

            /** A new session has been detected, send a sessionStart event **/
            if (firstSession) {
                // Because firstSession is cleared right after, this event is sent only once per
                // stored preference, with id and number read from eventCourier.sessionIdProvider.
                eventCourier.eventDispatcher.sendEvent(
                    SessionStartEvent(
                        id = IdGenerator.generateId(),
                        sessionId = eventCourier.sessionIdProvider.sessionId,
                        sessionNum = eventCourier.sessionIdProvider.sessionNumber,
                        time = now(),
                        sendPriority = DispatchMode.IMMEDIATE,
                        connectionType = eventCourier.networkInfoHelper.getNetworkInfo().type
                    )
                )
            }

            firstSession = false
        } else if (sessionActivities.last().name != newActivityName) {
            addActivity(newActivityName)
        } else if (sessionActivities.last().name == newActivityName) {
            // When the same activity resumes again, its timer restarts so the next pause adds only
            // the time since this resume.
            sessionActivities.last().let {
                it.startTime = now()
            }
            sessionActivities.flush()
        }
    }
}
