/*
 * Sends each session ID change to a Flutter event stream. Listening stores the sink and registers
 * a listener with SdkApi; cancelling drops the sink, so later IDs are discarded.
 */
package ir.dorravo.flutter

import io.flutter.plugin.common.EventChannel
import ir.dorravo.SdkApi
import ir.dorravo.session.SessionIdListener

internal class SessionIdStreamHandler : EventChannel.StreamHandler {

    private var eventSink: EventChannel.EventSink? = null


    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        eventSink = events
        SdkApi.setOnSessionIdListener(object : SessionIdListener {
            override fun onSessionIdChanged(sessionId: String) {
                // The sink is read at call time, so a cancelled stream gets nothing.
                eventSink?.success(sessionId)
            }
        })
    }

    override fun onCancel(arguments: Any?) {
        eventSink = null
    }
}
