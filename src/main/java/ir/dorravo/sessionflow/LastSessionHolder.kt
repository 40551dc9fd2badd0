/*
 * Persists the last session end time in storage under a fixed key and defaults to zero
 * milliseconds when nothing is stored.
 */
package ir.dorravo.sessionflow

import ir.dorravo.internal.MetrixStorage
import ir.dorravo.internal.utils.common.Time
import java.util.concurrent.TimeUnit

class LastSessionHolder(metrixStorage: MetrixStorage) {
    var lastSessionEndTime by metrixStorage.objectPreference("last_session_end_time", Time(0, TimeUnit.MILLISECONDS), Time::class.java)
}
